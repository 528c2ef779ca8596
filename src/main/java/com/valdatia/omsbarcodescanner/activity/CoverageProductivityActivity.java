/*
 * Shows coupon history grouped by area in an expandable list. It reads the local UserDb table
 * first and goes to the server only when that table has no groups. fetchCouponHistoryLocalData
 * builds one RouteGroupModel per area, with that area's entry dates as children.
 * showCoverageProductivity downloads the salesman's history, replaces the local rows inside a
 * transaction, then calls fetchCouponHistoryLocalData again to redraw from them. The sync menu
 * item forces the download even when local data exists, and an expand listener keeps at most one
 * group open.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdatia.omsbarcodescanner.global;
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.ExpendibleListViewRouteGroupAdapter;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.model.CouponHistoryModel;
import com.valdatia.omsbarcodescanner.model.RouteGroupModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverageProductivityActivity extends AppCompatActivity {

    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String, String> userDetails;
    private static final String USER_NAME = "userName";
    private static final String SALESMAN_ID = "salesmanid";
    private static final String DB_NAME = "dbname";
    ExpandableListView expendible_list_view;
    ExpendibleListViewRouteGroupAdapter adapter;
    TextView txt_total_balance;
    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;
    List<CouponHistoryModel> listCouponHistory;
    LocalHostUrl localHostUrl = new LocalHostUrl(this);
    /**
     * Index of the group currently expanded, or -1 before any group has been opened.
     */
    private int lastExpandedPosition = -1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coverage_productivity);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        expendible_list_view = (ExpandableListView)findViewById(R.id.expendible_list_view);


        omsQrsharedPrefernece = new OmsQrsharedPrefernece(CoverageProductivityActivity.this);
        userDetails = omsQrsharedPrefernece.getUserDetails();
        userDb = new UserDb(CoverageProductivityActivity.this);
        // The local table is tried first; an empty table leads to the network fetch.
        fetchCouponHistoryLocalData();

        expendible_list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // Opening a different group collapses the previous one: with group 0 open,
                // expanding group 2 collapses 0 and stores 2. Re-expanding the same group
                // collapses nothing.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expendible_list_view.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });


    }

    /**
     * Rebuilds the expandable list from local rows only. For each area group returned by
     * fetchAreaAgenCode it loads that area's coupon history. It attaches copies that hold just the
     * entry date, so the child rows carry dates and nothing else.
     */
    public void fetchCouponHistoryLocalData(){
        List<RouteGroupModel> routeGroupModels = new ArrayList<>();
        sqLiteDatabase = userDb.getReadableDatabase();
        List<RouteGroupModel> listAreaAgentCode = userDb.fetchAreaAgenCode(sqLiteDatabase);
        // No groups means nothing usable is stored, so the server is asked instead; a non-empty
        // result never touches the network here.
        if(listAreaAgentCode.size()>0) {
            for (RouteGroupModel listAreaAgentCodeModel : listAreaAgentCode) {
                List<CouponHistoryModel> listCouponHistoryModel = new ArrayList<>();

                String areaCode = listAreaAgentCodeModel.getAreaCode();
                String areaDesc = listAreaAgentCodeModel.getAreaDesc();

                List<CouponHistoryModel> couponHistoryModels = userDb.fetchCouponHistory(areaCode, sqLiteDatabase);
                for (CouponHistoryModel couponHistory : couponHistoryModels) {

                    // Only EntryDate is copied into the child model; the other stored fields are
                    // not carried over.
                    CouponHistoryModel couponHistoryModel = new CouponHistoryModel();
                    couponHistoryModel.setEntryDate(couponHistory.getEntryDate());
                    listCouponHistoryModel.add(couponHistoryModel);
                }
                listAreaAgentCodeModel.setListCouponHistory(listCouponHistoryModel);
                routeGroupModels.add(listAreaAgentCodeModel);
                // The adapter is rebuilt and set after each group, so the view ends on an adapter
                // holding all groups; with three areas it is set three times.
                adapter = new ExpendibleListViewRouteGroupAdapter(CoverageProductivityActivity.this,routeGroupModels);
                expendible_list_view.setAdapter(adapter);
            }
        }else {
            showCoverageProductivity();
        }
    }


    /**
     * Downloads the salesman's coupon history, stores it locally and redraws from the stored rows;
     * failures only show a toast.
     */
    private void showCoverageProductivity() {

        final ProgressDialog progressDialog = new ProgressDialog(CoverageProductivityActivity.this);
        progressDialog.setMessage("Loading......");
        progressDialog.show();

        String salesManId = userDetails.get(SALESMAN_ID);

        // Dates and outlet code are sent empty, and AgentCode carries the stored salesman id: with
        // salesmanid "S1" the query ends "&OutletCode=&AgentCode=S1".
        String url = LocalHostUrl.COUPONHISTORY
                + "?DbName=" + userDetails.get(DB_NAME)
                + "&DateFrom=&DateTo=&OutletCode=&AgentCode=" + salesManId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // This list only counts the parsed rows; the screen is drawn from the
                    // database, not from it.
                    List<CouponHistoryModel> listCouponHistory = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");


                    // The local table is replaced in one transaction and only with status true, so
                    // a false status or a JSON error keeps the stored rows.
                    sqLiteDatabase = userDb.getReadableDatabase();
                    sqLiteDatabase.beginTransaction();

                    if (status) {
                        // The old rows are deleted inside the transaction, so if a later row fails
                        // to parse the delete is rolled back along with the inserts.
                        userDb.deleteCouponHistoryt(sqLiteDatabase);
                        JSONArray array = jsonObject.getJSONArray("result");

                        for (int i = 0; i < array.length(); i++){

                            CouponHistoryModel couponHistoryModel = new CouponHistoryModel();

                            JSONObject object = array.getJSONObject(i);

                            couponHistoryModel.setOutLetCode(object.getString("OutLetCode"));
                            couponHistoryModel.setAgentCode(object.getString("AgentCode"));
                            couponHistoryModel.setEntryDate(object.getString("EntryDate"));
                            couponHistoryModel.setOutletName(object.getString("OutletName"));
                            couponHistoryModel.setOutletStatus(object.getString("OutletStatus"));
                            couponHistoryModel.setOutLetImage(object.getString("OutLetImage"));
                            couponHistoryModel.setAreaDesc(object.getString("AreaDesc"));
                            couponHistoryModel.setAgentName(object.getString("AgentName"));
                            couponHistoryModel.setTotalPointPurchasedTillSession(object.getString("TotalPointPurchasedTillSession"));
                            couponHistoryModel.setPointPurchasedInSession(object.getString("PointPurchasedInSession"));
                            couponHistoryModel.setGiftPointUsedTillSession(object.getString("GiftPointUsedTillSession"));
                            couponHistoryModel.setTotalRemBalance(object.getString("TotalRemBalance"));
                            couponHistoryModel.setTimespent(object.getString("Timespent"));
                            couponHistoryModel.setGenID(object.getString("GenID"));
                            couponHistoryModel.setProductName(object.getString("ProductName"));
                            couponHistoryModel.setProductPoint(object.getString("ProductPoint"));
                            couponHistoryModel.setSerialNumber(object.getString("SerialNumber"));
                            couponHistoryModel.setLat(object.getString("Lat"));
                            couponHistoryModel.setLang(object.getString("Lang"));
                            // AreaCode is the value fetchCouponHistory later filters on when rows
                            // are grouped by area.
                            couponHistoryModel.setAreaCode(object.getString("AreaCode"));
                            listCouponHistory.add(couponHistoryModel);

                            // Each row is inserted as soon as it is parsed; a JSON error partway
                            // through rolls them back.
                            sqLiteDatabase = userDb.getWritableDatabase();
                            userDb.insertCouponHistory(couponHistoryModel,sqLiteDatabase);

                        }
                        // This is reached only after every row has parsed and been inserted; the
                        // commit itself happens in endTransaction in the finally block.
                        sqLiteDatabase.setTransactionSuccessful();
                        if (listCouponHistory.size()>0) {
                            progressDialog.dismiss();
                            // Reloads the expandable list from the rows just written, grouped by
                            // area.
                            fetchCouponHistoryLocalData();
                        }else {
                            progressDialog.dismiss();
                            // An empty result array still commits, which leaves the local table
                            // empty; the list view stays as it was.
                            Toast.makeText(CoverageProductivityActivity.this, "No any data", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        // optString gives "" when the server sends no "result" text.
                        Toast.makeText(CoverageProductivityActivity.this, jsonObject.optString("result"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(CoverageProductivityActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                } finally {
                    // Ends the transaction on every path through the try, and commits only when
                    // setTransactionSuccessful was reached.
                    if (sqLiteDatabase.inTransaction()) sqLiteDatabase.endTransaction();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Network and HTTP errors leave the local table and the list untouched.
                Toast.makeText(CoverageProductivityActivity.this, ""+error,Toast.LENGTH_SHORT).show();
            }
        });

        // The app's one request queue; Volley runs the listeners on the main thread.
        global.requestQueue(CoverageProductivityActivity.this).add(request);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and finishes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_sync,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.sync){

            // Sync always goes to the server, even when local rows exist, and redraws from the
            // refreshed table when rows come back.
            showCoverageProductivity();
        }

        return super.onOptionsItemSelected(item);
    }

}
