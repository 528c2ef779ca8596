/*
 * Shows a grid of gift products, each with a Point value, along with the user's points and name
 * taken from shared preferences. onCreate fills the header and calls fetFromLocalData. That method
 * shows the products cached in the local database and falls back to getGiftData only when the
 * cache is empty. getGiftData downloads the list, rewrites the cache in one transaction, then
 * calls fetFromLocalData again so the grid is built from stored rows; the sync menu item forces
 * this download. The outlet code and outlet names from the starting intent go to the adapter and
 * are handed back to BarCodeEntryActivity on back or up navigation.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdatia.omsbarcodescanner.global;
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.ListViewGiftCatalogueAdapter;
import com.valdatia.omsbarcodescanner.adapter.ToastCustomiseClass;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.model.AllServiceProductModel;
import com.valdatia.omsbarcodescanner.model.ImageGiftModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCatalogueActivity extends AppCompatActivity {
    GridView gridview_gift;
    TextView txt_customername;
    CollapsingToolbarLayout collaps;
    UserDb userDb;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String,String> userDetails;
    int[] listviewImage = new int[]{
            R.drawable.redeem_icon,
            R.drawable.cart_icon,
            R.drawable.catalog_icon,
    };
    List<AllServiceProductModel> listAllSercviceProduct;
    ListViewGiftCatalogueAdapter adapter;
    /**
     * Built during field initialisation with this activity; getGiftData reads its
     * ALLSERVICEPRODUCT base URL.
     */
    LocalHostUrl localHostUrl = new LocalHostUrl(this);
    SQLiteDatabase sqLiteDatabase;
    ArrayList<String>outletCodeList;
    /**
     * Read from the "outletCode2" extra but forwarded to BarCodeEntryActivity under the key
     * "outletCode"; it is also given to the adapter.
     */
    String outletCode;
    ArrayList<String>outletNameList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_catalogue);
        Toolbar toolbarGiftPage=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbarGiftPage);
        Intent intent=getIntent();
        //Use to set back navigation a site parent..
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");




        gridview_gift = (GridView) findViewById(R.id.gridview_gift);
        collaps =(CollapsingToolbarLayout) findViewById(R.id.collaps);
        userDb = new UserDb(this);
        omsQrsharedPrefernece = new OmsQrsharedPrefernece(this);
        userDetails = omsQrsharedPrefernece.getUserDetails();
        // The title uses the stored "point" preference, e.g. a stored 150 shows "Points (150)"; it
        // is read once here and a sync does not refresh it.
        collaps.setTitle("Points " +"(" +userDetails.get("point")+")");
        txt_customername=(TextView)findViewById(R.id.txt_customername);
        txt_customername.setText("Welcome "+userDetails.get("userName"));

        // If an extra is absent, null is stored here and passed on to the adapter and to
        // BarCodeEntryActivity.
        outletNameList=intent.getStringArrayListExtra("outlateName");
        outletCode=intent.getStringExtra("outletCode2");
        List<ImageGiftModel> listModel = new ArrayList<>();
        listModel.add(new ImageGiftModel("200", R.drawable.redeem_icon));
        listModel.add(new ImageGiftModel("300", R.drawable.catalog_icon));
        listModel.add(new ImageGiftModel("400", R.drawable.sync_icon));


        // Must run after userDb, userDetails, outletCode and outletNameList are set, because
        // fetFromLocalData and getGiftData use all of them.
        fetFromLocalData();
    }
    public void fetFromLocalData(){
        sqLiteDatabase = userDb.getReadableDatabase();
        listAllSercviceProduct = userDb.fetchAllServiceProduct(sqLiteDatabase);
        // An empty table means nothing is cached yet, so the list is requested from the server;
        // with one or more rows no network call is made.
        if (listAllSercviceProduct.size()>0){
            adapter = new ListViewGiftCatalogueAdapter(this, listAllSercviceProduct,outletCode,outletNameList);
            gridview_gift.setAdapter(adapter);
        }
        else {
            getGiftData();
        }

    }
    public void getGiftData(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Products...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The query uses the database name and salesman id saved at login, e.g. dbname "demo" and
        // salesmanid "7" give ?DbName=demo&UserID=7, with the values appended as they are.
        String url = localHostUrl.ALLSERVICEPRODUCT+"?DbName="+userDetails.get("dbname")+"&UserID="+userDetails.get("salesmanid");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<AllServiceProductModel>listAllSerProduct = new ArrayList<>();
                    JSONObject jsonObject=new JSONObject(response);
                    sqLiteDatabase=userDb.getReadableDatabase();
                    // The gifts are replaced in one transaction and only with status true, so a
                    // false status or a JSONException keeps the stored ones.
                    sqLiteDatabase.beginTransaction();

                    // The result array is read before the status is checked, so a response whose
                    // "result" is not an array goes to the JSONException branch instead of the
                    // status-false branch.
                    boolean status = jsonObject.getBoolean("status");
                    JSONArray jsonArray= jsonObject.getJSONArray("result");
                        if (status == true){
                        // The old rows are deleted inside the open transaction, so if any later
                        // item fails to parse, the finally block rolls back the delete together
                        // with the partial inserts.
                        userDb.deleteAllServiceProduct(sqLiteDatabase);
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            AllServiceProductModel allServiceProductModel=new AllServiceProductModel();
                            allServiceProductModel.setPCode(jsonObject1.getString("PCode"));
                            allServiceProductModel.setGlCode(jsonObject1.getString("GlCode"));
                            allServiceProductModel.setAgentCode(jsonObject1.getString("AgentCode"));
                            allServiceProductModel.setPDesc(jsonObject1.getString("PDesc"));
                            allServiceProductModel.setPoint(jsonObject1.getString("Point"));
                            listAllSerProduct.add(allServiceProductModel);
                            sqLiteDatabase=userDb.getWritableDatabase();
                            userDb.insertallServiceProduct(allServiceProductModel,sqLiteDatabase);
                        }
                        // Marks the delete and all inserts for commit; the commit itself happens
                        // in endTransaction in the finally block.
                        sqLiteDatabase.setTransactionSuccessful();
                        // With rows stored, fetFromLocalData rereads them and builds the adapter;
                        // e.g. three returned items give three rows and a three-cell grid.
                        if (listAllSerProduct.size()>0){
                            progressDialog.dismiss();
                            fetFromLocalData();
                        }
                        else {
                            // An empty result still clears the cache, so the grid is emptied and
                            // the next fetFromLocalData call goes to the server again.
                            ToastCustomiseClass.showCustomAlert(GiftCatalogueActivity.this,  "No any gift product.", "");
                            adapter = new ListViewGiftCatalogueAdapter(GiftCatalogueActivity.this, listAllSerProduct,outletCode,outletNameList);
                            gridview_gift.setAdapter(adapter);
                            progressDialog.dismiss();
                        }


                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(GiftCatalogueActivity.this, jsonObject.optString("result"), Toast.LENGTH_SHORT).show();
                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(GiftCatalogueActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached and
                    // rolls back otherwise; the inTransaction check skips ending when no
                    // transaction was begun, as when the response is not valid JSON.
                    if (sqLiteDatabase.inTransaction()) sqLiteDatabase.endTransaction();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures leave the cached rows and the current grid unchanged.
                progressDialog.dismiss();
                Toast.makeText(GiftCatalogueActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }


        });
        RequestQueue requestQueueGift = global.requestQueue(this);
        requestQueueGift.add(stringRequest);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_sync, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.sync) {
            // Downloads even when rows are cached; a status-true response then replaces the cache
            // with the server list.
            getGiftData();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reopens BarCodeEntryActivity with the outlet code and names received in the starting
        // intent, after the superclass has already handled the back press.
        Intent intent=new Intent(GiftCatalogueActivity.this,BarCodeEntryActivity.class);
        intent.putExtra("outletCode",outletCode);
        intent.putStringArrayListExtra("outlateName",outletNameList);
        startActivity(intent);
        finish();

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Same hand-off as onBackPressed; this activity is finished before the superclass handles
        // up navigation.
        Intent intent=new Intent(this,BarCodeEntryActivity.class);
        intent.putExtra("outletCode",outletCode);
        intent.putStringArrayListExtra("outlateName",outletNameList);
        startActivity(intent);
        finish();
        return super.onSupportNavigateUp();
    }
}
