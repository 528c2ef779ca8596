/*
 * Shows the redemption catalog in a grid, reading products from the local database and downloading
 * them only when the table is empty or the sync menu item is picked. A download builds a GET URL
 * from the stored database name and salesman id and parses the JSON reply. It then replaces the
 * local table in one transaction and reloads the grid through fetFromLocalData. The outlet code
 * and outlet name list handed to the adapter are not assigned in this class.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.valdatia.omsbarcodescanner.adapter.ListViewGiftCatalogueAdapter2;
import com.valdatia.omsbarcodescanner.adapter.ToastCustomiseClass;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.model.AllServiceProductModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedemtionCatalogActivity extends AppCompatActivity {
    String outletCode;
    GridView gridview_gift;
    TextView txt_customername;
    LocalHostUrl localHostUrl=new LocalHostUrl(this);
    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;
    ArrayList<String> outletNameList;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String, String> userDetails;
    List<AllServiceProductModel> listAllSercviceProduct;
    ListViewGiftCatalogueAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemtion_catalog);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Redemption Catalog");
        gridview_gift=(GridView)findViewById(R.id.gridview_gift);
        userDb=new UserDb(this);
        omsQrsharedPrefernece=new OmsQrsharedPrefernece(this);
        // Supplies the "dbname" and "salesmanid" values used in the download URL.
        userDetails=omsQrsharedPrefernece.getUserDetails();
        fetFromLocalData();
    }
    /**
     * With stored rows, the grid is bound at once. With none, getGiftData downloads them, and on
     * success it calls back here, this time finding rows. An empty download binds an empty grid
     * instead of calling back, so the two methods do not loop.
     */
    public void fetFromLocalData(){
        sqLiteDatabase=userDb.getReadableDatabase();
        listAllSercviceProduct=userDb.fetchAllServiceProduct(sqLiteDatabase);
        if (listAllSercviceProduct.size()>0){
            adapter=new ListViewGiftCatalogueAdapter2(this,listAllSercviceProduct,outletCode,outletNameList);
            gridview_gift.setAdapter(adapter);
        }else {
            getGiftData();
        }
    }
    public void getGiftData(){
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading Products...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // For example, dbname "demo" and salesmanid "42" give ALLSERVICEPRODUCT +
        // "?DbName=demo&UserID=42".
        String url=LocalHostUrl.ALLSERVICEPRODUCT+"?DbName="+userDetails.get("dbname")+"&UserID="+userDetails.get("salesmanid");
        // Volley delivers these callbacks on the main thread, so the dialog, toasts, grid and
        // database work below all run there.
        StringRequest request=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<AllServiceProductModel> listGift=new ArrayList<>();
                    JSONObject jsonObject=new JSONObject(response);
                    sqLiteDatabase=userDb.getReadableDatabase();
                    // The local table is replaced in one transaction and only with status true, so a
                    // false status or a parse error keeps the stored products.
                    sqLiteDatabase.beginTransaction();
                    // getBoolean throws JSONException when "status" is missing, which leads to the
                    // catch.
                    boolean status=jsonObject.getBoolean("status");
                    // "result" must be present even when status is false. Otherwise getJSONArray
                    // throws, and the catch dismisses the dialog and shows the error.
                    JSONArray jsonArray=jsonObject.getJSONArray("result");
                    if (status){
                        // The delete happens inside the transaction, so a later rollback restores
                        // the old rows.
                        userDb.deleteAllServiceProduct(sqLiteDatabase);
                        // Each product is stored as soon as it is parsed. A missing field ends the
                        // loop and rolls the transaction back.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            AllServiceProductModel model=new AllServiceProductModel();
                            model.setPCode(jsonObject1.getString("PCode"));
                            model.setGlCode(jsonObject1.getString("GlCode"));
                            model.setAgentCode(jsonObject1.getString("AgentCode"));
                            model.setPDesc(jsonObject1.getString("PDesc"));
                            model.setPoint(jsonObject1.getString("Point"));
                            listGift.add(model);
                            // SQLiteOpenHelper hands back its cached open database, so each insert
                            // joins the transaction begun above.
                            sqLiteDatabase=userDb.getWritableDatabase();
                            userDb.insertallServiceProduct(model,sqLiteDatabase);
                        }
                        // This only marks the transaction. The commit happens in the finally
                        // block, after fetFromLocalData has already read the new rows on the same
                        // connection.
                        sqLiteDatabase.setTransactionSuccessful();
                        // A true status with an empty array shows an alert and binds an empty grid
                        // instead of calling fetFromLocalData, which would download again.
                        if (listGift.size()>0){
                            progressDialog.dismiss();
                            fetFromLocalData();
                        }else {
                            ToastCustomiseClass.showCustomAlert(RedemtionCatalogActivity.this,"No any redemption catalog .","");
                            adapter=new ListViewGiftCatalogueAdapter2(RedemtionCatalogActivity.this,listGift,outletCode,outletNameList);
                            gridview_gift.setAdapter(adapter);
                            progressDialog.dismiss();

                        }
                    } else {
                        progressDialog.dismiss();
                        // "result" was already read as an array, so optString shows that array's
                        // JSON text.
                        Toast.makeText(RedemtionCatalogActivity.this, jsonObject.optString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(RedemtionCatalogActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                } finally {
                    // endTransaction commits when the transaction was marked successful and rolls
                    // back otherwise. If parsing fails before beginTransaction, sqLiteDatabase is
                    // still the one from fetFromLocalData and not in a transaction, so the guard
                    // skips it.
                    if (sqLiteDatabase.inTransaction()) sqLiteDatabase.endTransaction();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures leave the local table untouched.
                progressDialog.dismiss();
                Toast.makeText(RedemtionCatalogActivity.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        });
        // Each call uses the app's one request queue.
        RequestQueue requestQueue= global.requestQueue(this);
        requestQueue.add(request);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_sync, menu);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Sync downloads even when local rows exist, replacing them on a true status.
            case R.id.sync:
                getGiftData();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as back, which finishes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
