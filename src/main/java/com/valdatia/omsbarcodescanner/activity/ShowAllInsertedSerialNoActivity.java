/*
 * Builds a list screen over the local database: onCreate sets the title from the intent's name
 * list, finds the list view, opens UserDb and calls showSerialNoDetails. That method fills the
 * list from fetchAllUsedSerialNoOtherTbl through ListViewAllSerialNoReportAdapter. It reads the
 * table afresh on every call, so calling it again reloads the list.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.ListViewAllSerialNoReportAdapter;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;

import java.util.ArrayList;

/**
 * Lists the serial numbers consumed on this device (useSerialNoTbl), titled with the last name in
 * "outlateName". Tapping a serial offers to delete it, and the list is then loaded again.
 */
public class ShowAllInsertedSerialNoActivity extends AppCompatActivity {

    ListView list_serial_no;
    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;
    ArrayList<String> outlateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_inserted_serial_no);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        outlateName = getIntent().getStringArrayListExtra("outlateName");
        // Each pass overwrites the title, so the last name wins: for ["A", "B"] the bar ends
        // titled B, and an empty list keeps the default title.
        for (int i = 0; i < outlateName.size(); i++) {
            getSupportActionBar().setTitle(outlateName.get(i));
        }
        list_serial_no = (ListView) findViewById(R.id.list_serial_no);
        userDb = new UserDb(this);
        showSerialNoDetails();
    }

    public void showSerialNoDetails() {
        // A readable handle is taken again on each reload and kept in sqLiteDatabase.
        sqLiteDatabase = userDb.getReadableDatabase();
        list_serial_no.setAdapter(new ListViewAllSerialNoReportAdapter(this, userDb.fetchAllUsedSerialNoOtherTbl(sqLiteDatabase)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it behaves like the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
