/*
 * Fetches coupon point details from the server for the database name kept in OmsQrsharedPrefernece
 * and lists them with ListViewCouponHistoryAdapter. showCouponPointDetails runs once from onCreate
 * and again on each tap of the sync menu item. Each run shows its own progress dialog and builds a
 * fresh list, so a reload replaces the rows rather than adding to them. Each parsed response also
 * empties the local coupon-history table, which CoverageProductivityActivity also clears and
 * refills through UserDb. The rows shown here are not written to it.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdatia.omsbarcodescanner.global;
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.ListViewCouponHistoryAdapter;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.model.CouponHistoryModel;
import com.valdatia.omsbarcodescanner.model.CouponPointDetailsModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponHistoryActivity extends AppCompatActivity {

    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String, String> userDetails;
    private static final String USER_NAME = "userName";
    private static final String SALESMAN_ID = "salesmanid";
    /**
     * Key of the stored user details that holds the database name sent with every request.
     */
    private static final String DB_NAME = "dbname";
    ListView list_view_coupon_history;
    ListViewCouponHistoryAdapter adapter;
    TextView txt_total_balance;
    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;
    List<CouponHistoryModel> listCouponHistory;
    LocalHostUrl localHostUrl = new LocalHostUrl(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_history);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Coupon History");
        list_view_coupon_history = (ListView)findViewById(R.id.list_view_coupon_history);
        txt_total_balance = (TextView)findViewById(R.id.txt_total_balance);

        omsQrsharedPrefernece = new OmsQrsharedPrefernece(CouponHistoryActivity.this);
        userDetails = omsQrsharedPrefernece.getUserDetails();
        userDb = new UserDb(CouponHistoryActivity.this);
        showCouponPointDetails();


    }


    /**
     * Builds the GET request and parses the reply on the main thread. It then shows either the
     * rows, or a toast with the server's message or the error text.
     */
    private void showCouponPointDetails() {

        final ProgressDialog progressDialog = new ProgressDialog(CouponHistoryActivity.this);
        progressDialog.setMessage("Loading......");
        // Every branch of both listeners below dismisses this dialog before returning.
        progressDialog.show();

        // Only DbName carries a value; RNo is sent empty, so with dbname "X" the query is
        // "?DbName=X&RNo=".
        String url = LocalHostUrl.COUSUMEPOINTDETAILS
                + "?DbName=" + userDetails.get(DB_NAME)
                + "&RNo=";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // This local list shadows the field of the same name; the field itself is not
                    // filled.
                    List<CouponPointDetailsModel> listCouponHistory = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when "status" is absent or not a boolean, which jumps to
                    // the catch before anything is deleted.
                    boolean status = jsonObject.getBoolean("status");


                    sqLiteDatabase = userDb.getReadableDatabase();
                    // The delete runs for both a true and a false status, outside any transaction,
                    // so a server refusal still clears the stored coupon history.
                    userDb.deleteCouponHistoryt(sqLiteDatabase);

                    if (status) {
                        JSONArray array = jsonObject.getJSONArray("result");

                        // getString throws when a key is missing, which ends the loop early,
                        // skips the list update below and shows the error.
                        for (int i = 0; i < array.length(); i++){

                            CouponPointDetailsModel couponPointDetailsModel = new CouponPointDetailsModel();

                            JSONObject object = array.getJSONObject(i);

                            couponPointDetailsModel.setOutLetCode(object.getString("OutLetCode"));
                            couponPointDetailsModel.setAgentCode(object.getString("AgentCode"));
                            couponPointDetailsModel.setEntryDate(object.getString("EntryDate"));
                            couponPointDetailsModel.setOutletName(object.getString("OutletName"));
                            couponPointDetailsModel.setOutletStatus(object.getString("OutletStatus"));
                            couponPointDetailsModel.setOutLetImage(object.getString("OutLetImage"));
                            couponPointDetailsModel.setAreaDesc(object.getString("AreaDesc"));
                            couponPointDetailsModel.setAgentName(object.getString("AgentName"));
                            couponPointDetailsModel.setTotalPointPurchasedTillSession(object.getString("TotalPointPurchasedTillSession"));
                            couponPointDetailsModel.setPointPurchasedInSession(object.getString("PointPurchasedInSession"));
                            couponPointDetailsModel.setGiftPointUsedTillSession(object.getString("GiftPointUsedTillSession"));
                            couponPointDetailsModel.setTotalRemBalance(object.getString("TotalRemBalance"));
                            couponPointDetailsModel.setTimespent(object.getString("Timespent"));
                            couponPointDetailsModel.setGenID(object.getString("GenID"));
                            couponPointDetailsModel.setProductName(object.getString("ProductName"));
                            couponPointDetailsModel.setProductPoint(object.getString("ProductPoint"));
                            couponPointDetailsModel.setSerialNumber(object.getString("SerialNumber"));
                            listCouponHistory.add(couponPointDetailsModel);

                        }
                        progressDialog.dismiss();
                            // A new adapter over the new list replaces the old one, so a sync that
                            // returns an empty result array shows an empty list.
                            adapter = new ListViewCouponHistoryAdapter(CouponHistoryActivity.this,listCouponHistory);
                            list_view_coupon_history.setAdapter(adapter);

                    } else {
                        progressDialog.dismiss();
                        // optString returns "" when "result" is missing, which gives an empty
                        // toast.
                        Toast.makeText(CouponHistoryActivity.this, jsonObject.optString("result"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    // "" + e shows the exception's toString, its class name and message.
                    Toast.makeText(CouponHistoryActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Network and HTTP failures land here; nothing is deleted or changed locally on
                // this path.
                Toast.makeText(CouponHistoryActivity.this, ""+error,Toast.LENGTH_SHORT).show();
            }
        });

        // The app's one request queue; Volley delivers both listeners on the main thread, so the
        // views can be touched there.
        global.requestQueue(CouponHistoryActivity.this).add(request);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and finishes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The home_sync menu supplies the sync item handled below.
        getMenuInflater().inflate(R.menu.home_sync,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.sync){
            // Repeats the whole fetch, with a new dialog and, once the reply parses, a fresh
            // delete of the local table.
            showCouponPointDetails();
        }
        return super.onOptionsItemSelected(item);
    }
}
