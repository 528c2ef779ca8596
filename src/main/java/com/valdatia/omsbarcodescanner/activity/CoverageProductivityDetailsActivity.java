/*
 * Lists the locally stored coupon-history rows for one date, passed in as the "date" extra, which
 * also becomes the action-bar title. It does no network work. Rows come synchronously from
 * UserDb.fetchCouponHistoryByDate and are shown with ListViewCoverageProductDetailsAdapter, and Up
 * acts as Back.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.ListViewCoverageProductDetailsAdapter;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.model.CouponHistoryModel;

import java.util.List;

public class CoverageProductivityDetailsActivity extends AppCompatActivity {

    String date;
    ListView listview;
    ListViewCoverageProductDetailsAdapter adapter;
    List<CouponHistoryModel> listByDate = null;
    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coverage_productivity_details);
        date = getIntent().getStringExtra("date");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(date);
        listview = (ListView)findViewById(R.id.listview);
        userDb = new UserDb(CoverageProductivityDetailsActivity.this);
        sqLiteDatabase = userDb.getReadableDatabase();
        // The query runs on the main thread during onCreate and its list is read once; later
        // changes to the table appear only when the screen is opened again.
        listByDate = userDb.fetchCouponHistoryByDate(date,sqLiteDatabase);
        adapter = new ListViewCoverageProductDetailsAdapter(this,listByDate);
        listview.setAdapter(adapter);


    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
