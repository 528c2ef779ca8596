/*
 * Shows the outlets of one route in a list. The route code and description come from the intent,
 * the description becomes the title, and UserDb.fetchOutlet loads the outlets for the code.
 * RecyclerViewOutlertNewAdapter then binds them to the recycler view, all once in onCreate.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.RecyclerViewOutlertNewAdapter;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.model.RouteOutletModel;

import java.util.ArrayList;
import java.util.List;

public class OutletNewActivity extends AppCompatActivity {


    String routecode,routedesc;
    RecyclerView recyclerview_outlet;
    List<RouteOutletModel> listOutlet;
    SQLiteDatabase sqLiteDatabase;
    UserDb userDb;
    RecyclerViewOutlertNewAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_new);


        Intent intent=getIntent();
        routecode=intent.getStringExtra("routecode");
        routedesc=intent.getStringExtra("routedesc");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(routedesc);

        recyclerview_outlet = (RecyclerView) findViewById(R.id.recyclerview_outlet);
        // Tells the RecyclerView that its size does not depend on the adapter's content, so item
        // changes need no full relayout.
        recyclerview_outlet.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready before they return to the shared pool.
        recyclerview_outlet.setItemViewCacheSize(20);
        recyclerview_outlet.setDrawingCacheEnabled(true);
        recyclerview_outlet.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerview_outlet.setLayoutManager(new LinearLayoutManager(OutletNewActivity.this));

        //To keep the keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        //Initiate the user db
        userDb=new UserDb(OutletNewActivity.this);
        listOutlet=new ArrayList<RouteOutletModel>();
        //Fetch the outlet List
        sqLiteDatabase=userDb.getReadableDatabase();
        //Fetch the query result or outlet related to the Route of the current visit
        listOutlet=userDb.fetchOutlet(routecode,sqLiteDatabase);


        // Must run after the fetch, since the adapter is built from listOutlet as it stands at
        // this point.
        showOulet();



    }

    public void showOulet() {

            adapter=new RecyclerViewOutlertNewAdapter(OutletNewActivity.this, listOutlet);
            recyclerview_outlet.setAdapter(adapter);

    }

    /**
     * Up finishes this activity the same way Back does.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
