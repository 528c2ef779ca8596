/*
 * Lists all routes stored in the local database in a RecyclerView titled "Quick Order", with a
 * toast when there are none. Back and up both start a new MainActivity, finish this screen and
 * play a fade transition.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.valdatia.omsbarcodescanner.MainActivity;
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.RecyclerViewRouteAdapter;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.model.RouteOutletModel;

import java.util.List;

public class RouteNewActivity extends AppCompatActivity {

    RecyclerView recyclerview_quickorder;
    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;
    List<RouteOutletModel> listRoute;
    RecyclerViewRouteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Quick Order");
        recyclerview_quickorder=(RecyclerView)findViewById(R.id.recyclerview_quickorder);
        // Tells the RecyclerView that item changes do not alter its own size. The next line keeps
        // up to 20 offscreen item views ready for reuse.
        recyclerview_quickorder.setHasFixedSize(true);
        recyclerview_quickorder.setItemViewCacheSize(20);
        recyclerview_quickorder.setDrawingCacheEnabled(true);
        recyclerview_quickorder.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerview_quickorder.setLayoutManager(new LinearLayoutManager(this));
        userDb=new UserDb(this);
        fetchFromDataBase();
    }
    /**
     * With no routes, no adapter is set, so the list stays blank and only the toast appears.
     */
    public void fetchFromDataBase(){
        sqLiteDatabase=userDb.getReadableDatabase();
        listRoute=userDb.fetchRoute(sqLiteDatabase);
        if (listRoute.size()>0){
            adapter=new RecyclerViewRouteAdapter(this,listRoute);
            recyclerview_quickorder.setAdapter(adapter);
        }else {
            Toast.makeText(this, "No Route Available", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and then a new MainActivity is started instead of returning
        // to the previous one.
        super.onBackPressed();
        startActivity(new Intent(RouteNewActivity.this,MainActivity.class));
        finish();
        // Called right after finish, so the fade replaces the default animation of this
        // transition.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onSupportNavigateUp() {
        // Up repeats the back behaviour: open MainActivity, finish and fade.
        startActivity(new Intent(RouteNewActivity.this,MainActivity.class));
        finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        return super.onSupportNavigateUp();
    }
}
