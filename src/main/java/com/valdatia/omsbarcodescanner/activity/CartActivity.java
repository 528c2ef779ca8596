/*
 * Shows the gift items saved in the local SQLite cart, with their point total and count, and lets
 * the user redeem one item or all of them by POSTing JSON to the gift-use endpoint, or delete an
 * item. onCreate reads the user details from shared preferences, loads the cart through
 * showAllCart and reads the device ID once runtime permissions allow it. For "use all",
 * uploadConsumeAllPoint builds a body from open outlets and their cart products and queues one
 * request. It tracks that request in progressMsg and the sync counters, which showProgress and
 * updateProgress show in a progress dialog. The inner adapter draws each row and sends single-item
 * requests. After a successful use, the used cart rows are deleted, pointUser refetches the point
 * balance into preferences and showAllCart rebuilds the list.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.valdatia.omsbarcodescanner.MainActivity;
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.ToastCustomiseClass;
import com.valdatia.omsbarcodescanner.global;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {
    /**
     * Request code for the location and phone-state prompt; the adapter uses the same value, so
     * this activity's onRequestPermissionsResult answers both prompts.
     */
    private static final int MY_RUNTIME_PERMISSIONS = 105;
    ListView list_cart_item;
    TextView txt_point, txt_qty;
    LinearLayout layout_cart;

    UserDb userDb;
    /**
     * Fetched again with getReadableDatabase before most cart reads and deletes, including inside
     * response callbacks.
     */
    SQLiteDatabase sqLiteDatabase;
    ListViewAllCartProductAdapter adapter;
    /**
     * Rows from fetchAllCartproduct, each with at least "Point", "pDesc" and "id"; the adapter
     * gets this same list object and removes rows from it on delete.
     */
    List<HashMap> listAllproductCart;

    /**
     * Sum of the rows' "Point" values, rebuilt from zero by each showAllCart call.
     */
    double totalPoint;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String, String> userDetails;
    TelephonyManager tm;
    /**
     * IMEI_CODE is sent as DeviceID by createJsonAllConsumePoint and stays null until a device ID
     * has been read.
     */
    String IMEI_CODE,deviceUniqueIdentifier;

    LocalHostUrl localHostUrl = new LocalHostUrl(this);
    /**
     * Body of the latest "use all" request; getBody reads this field when the queue sends the
     * request, not when the request is built.
     */
    JSONObject objConsumeAllPoint;
    String outletCode;
    List<HashMap> giftList;
    int qty;

    //Sync Report
    public ProgressBar progressBar;
    public Drawable progressBarDrawable;
    /**
     * One dialog reused across redraws of a run; a button click dismisses it and sets this to
     * null, so the next showProgress builds a new one.
     */
    ProgressDialog uploadProgress;
    /**
     * Maps a sync label to its status text; showProgress shows it as "label:status" lines and only
     * draws while it has at least one entry.
     */
    public HashMap<String,String> progressMsg;
    public String ORDER_DETAILS_MSG="ORDER_DETAILS";
    public String OUTLET_STATUS_MSG="OUTLET_STATUS";
    public String NO_ORDER_REPORT_MSG="NO_ORDER_REPORT";
    public String NEW_OUTLET_CREATE_MSG="CREATE_NEW_OUTLET";
    public String UPLOAD_PRODUCT_WITH_SERIAL_NO="UPLOAD SERIAL NO";
    public String OUTLET_STATUS="OUTLET CLOSE";
    public String EDIT_OUTLET_MSG="EDIT_OUTLET";
    /**
     * Key for the "use all" request in progressMsg; the text is also the label the dialog shows
     * next to the status.
     */
    public String USE_ALL_GIFT="UAE ALL GIFT";
    public String MOVEMENT_REPORT_MSG="MOVEMENT_REPORT";
    public String AVAILABILITY_REPORT_MSG="AVAILABILITY_REPORT";
    public String USER_DATA_SYNCED="USER_DATA";
    public String LEAVE_REQUEST="LEAVE_DATA";
    public String LOG_STATUS_MESSAGE="ACTIVITY_STATUS";
    public String COVERAGE_PRODUCTIVITY="COVERAGE_PRODUCTIVITY";
    public String SYNC_STATUS_INPROGRESS="INPROGRESS";
    /**
     * Status written when the request is queued, before any answer arrives.
     */
    public String SYNC_STATUS_DEFAULT_MSG=SYNC_STATUS_INPROGRESS;
    public String SYNC_STATUS_FAILED="\u2612 FAILED";
    public String SYNC_STATUS_SUCCESS="\u2611 SYNCED";
    /**
     * The counters of one "use all gifts" run; uploadConsumeAllPoint resets them on each run.
     */
    public int sync_process_count=0;
    /**
     * Both counters are bumped together by one in every response or error callback; showProgress
     * compares them with sync_process_count to pick the buttons.
     */
    public int sync_process_requested=0;
    public int sync_process_completed=0;
    public boolean try_again_button=false;
    public boolean ok_button=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        
        // Shows the up arrow; onSupportNavigateUp handles it by opening MainActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Cart");

        list_cart_item = (ListView) findViewById(R.id.list_cart_item);
        txt_point = (TextView) findViewById(R.id.txt_point);
        txt_qty = (TextView) findViewById(R.id.txt_qty);
        layout_cart = (LinearLayout) findViewById(R.id.layout_cart);

        userDb = new UserDb(CartActivity.this);
        // Opened before showAllCart, which reads the cart through it.
        sqLiteDatabase = userDb.getReadableDatabase();

        omsQrsharedPrefernece = new OmsQrsharedPrefernece(CartActivity.this);
        // Supplies dbname, agentCode, userCode, salesmanid and point to the request bodies, the
        // balance URL and the adapter's rows.
        userDetails = omsQrsharedPrefernece.getUserDetails();

        // Hidden until showAllCart finds at least one row; showAllCart only ever sets it visible.
        layout_cart.setVisibility(View.GONE);
        showAllCart();
        // IMEI_CODE is set here only when all three permissions are already granted, or below API
        // 23. Otherwise onRequestPermissionsResult sets it once the user answers.
        checkRuntimePermissions();
    }


    /**
     * Reloads every cart row, sums their points into totalPoint and writes the total and the row
     * count to the header. Example: rows with "Point" values "10.5" and "4" show 14.5 and a
     * quantity of 2. It then builds a fresh adapter over the reloaded list.
     */
    public void showAllCart() {
        listAllproductCart = userDb.fetchAllCartproduct(sqLiteDatabase);
        totalPoint = 0;
        for (HashMap hashMap : listAllproductCart) {
            // Each "Point" must be a numeric string; a null or non-numeric value makes parseDouble
            // throw out of this method.
            totalPoint += Double.parseDouble(((String) hashMap.get("Point")));
        }
        if (listAllproductCart.size() > 0) {
            layout_cart.setVisibility(View.VISIBLE);
        }
        txt_point.setText(String.valueOf(totalPoint));
        txt_qty.setText(String.valueOf(listAllproductCart.size()));

        // A new adapter on each call, so its constructor reruns the permission check and device-ID
        // read.
        adapter = new ListViewAllCartProductAdapter(this, listAllproductCart);
        list_cart_item.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cartmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the gift action opens a confirmation; setCancelable(false) means only Yes or Cancel
        // closes it, and only Yes starts uploadConsumeAllPoint.
        if (item.getItemId() == R.id.action_gift) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure want to use all gifts");
            builder.setIcon(R.drawable.gift3);
            builder.setTitle("Gift Product");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    uploadConsumeAllPoint();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Starts MainActivity explicitly and finishes this screen.
        Intent out = new Intent(this, MainActivity.class);
        startActivity(out);
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds the "use all" body, queues one POST only if the body has at least one ItemDesc entry,
     * and shows the progress dialog; otherwise it shows the Nothing to Sync dialog. The response
     * or error callback bumps the counters and calls updateProgress, which redraws the dialog with
     * the final status.
     */
    public void uploadConsumeAllPoint() {
        RequestQueue requestQueue = global.requestQueue(this);
        // Reads open outlets and their cart products; with no outlet rows this is an empty JSON
        // object.
        objConsumeAllPoint = createJsonGift();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LocalHostUrl.USEGIFT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("saveusegift", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    // The value is discarded, but a response without "result" throws here, and the
                    // catch counts the request as failed.
                    jsonObject.getString("result");
                    if (status) {
                        // The gift rows are deleted first so the showAllCart below redraws the
                        // emptied cart; pointUser is asynchronous, so its answer arrives after
                        // this redraw.
                        sqLiteDatabase = userDb.getReadableDatabase();
                        userDb.deleteGiftCart(sqLiteDatabase);
                        pointUser();
                        showAllCart();

                        // With one request, count 1 against completed 1 makes showProgress draw
                        // 100% and show the Ok and Fetch New Data buttons.
                        sync_process_completed = sync_process_completed + 1;
                        sync_process_requested = sync_process_requested + 1;
                        updateProgress(USE_ALL_GIFT, SYNC_STATUS_SUCCESS);

                    } else {
                        sync_process_completed = sync_process_completed + 1;
                        sync_process_requested = sync_process_requested + 1;
                        updateProgress(USE_ALL_GIFT, SYNC_STATUS_FAILED);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    sync_process_completed = sync_process_completed + 1;
                    sync_process_requested = sync_process_requested + 1;
                    updateProgress(USE_ALL_GIFT, SYNC_STATUS_FAILED);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure counts the request as done and failed. networkResponse is null when
                // no HTTP response arrived; only server errors with a body are decoded and logged.
                sync_process_completed = sync_process_completed + 1;
                sync_process_requested = sync_process_requested + 1;
                updateProgress(USE_ALL_GIFT, SYNC_STATUS_FAILED);
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        // Decodes the body with the charset named in the response headers, falling
                        // back to utf-8, and logs it only if it parses as JSON.
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        Log.d("JSONERRORSAVEORDER", obj.toString());
                    } catch (UnsupportedEncodingException e1) {
                        Log.d("ERRORSAVEORDER", "DECODE-ERROR");
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        Log.d("ERRORSAVEORDER", "DATA RETURNED ERROR");
                        e2.printStackTrace();
                    }
                }
            }
        }
        ) {
            @Override
            public String getBodyContentType() {
                // Tells the server the body is JSON in UTF-8.
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the object's JSON text, or no body when the field is null.
                return objConsumeAllPoint == null ? null : objConsumeAllPoint.toString().getBytes();
            }
        };
        Boolean status = false;
        try {
            // An empty object from createJsonGift has no "ItemDesc", so getJSONArray throws and
            // status stays false; an empty array also leaves it false. Example: one open outlet
            // with two cart products gives length 2, and the request is queued.
            if (objConsumeAllPoint.getJSONArray("ItemDesc").length() > 0) {
                status = true;
            }
            Log.d("STATUSSEMPTY OUTLET", String.valueOf(status));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new map and counters on each call, so statuses from an earlier run are not shown.
        progressMsg = new HashMap<>();
        sync_process_count = sync_process_requested = sync_process_completed = 0;
        // When status is false the request built above is never queued, progressMsg stays empty
        // and the else branch below runs.
        if (status) {
            progressMsg.put(USE_ALL_GIFT, SYNC_STATUS_DEFAULT_MSG);
            sync_process_count = sync_process_count + 1;
            // The request goes on the app's one RequestQueue.
            requestQueue.add(stringRequest);

        }
        if (!progressMsg.isEmpty()) {
            // First draw is at 0% with both buttons hidden; updateProgress redraws it when the
            // answer arrives.
            showProgress();

        } else {
            nothingToSyncMsg();
        }
    }

    /**
     * Builds a "use all" body from fetchCartGiftUseAllPoints: one {PCode, Point} entry per row
     * plus the user's dbname, agentCode and userCode. JSONObject.put with a null value removes the
     * key, so DeviceID is left out while IMEI_CODE is null, and GlCode is left out when there are
     * no rows.
     */
    public JSONObject createJsonAllConsumePoint() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonObjectValue = new JSONArray();

        sqLiteDatabase = userDb.getReadableDatabase();
        List<HashMap> hashMapList = userDb.fetchCartGiftUseAllPoints(sqLiteDatabase);
        HashMap hashMap = new HashMap();
        String code = null;
        try {
            for (HashMap items : hashMapList) {
                hashMap.put("PCode", items.get("PCode"));
                hashMap.put("Point", items.get("Point"));

                // Only the last row's outletCode survives the loop and becomes GlCode.
                code = (String) items.get("outletCode");

                jsonObjectValue.put(new JSONObject(hashMap));
            }

            jsonObject.put("DbName",userDetails.get("dbname"));
            jsonObject.put("AgentCode", userDetails.get("agentCode"));
            jsonObject.put("UsedBy", userDetails.get("userCode"));
            jsonObject.put("DeviceID", IMEI_CODE);
            jsonObject.put("GlCode", code);
            jsonObject.put("ItemDesc", jsonObjectValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the "use all" body. Each open-outlet row becomes one OutletStatusDModels entry, and
     * each cart product of that outlet becomes one ItemDesc entry. The result is stored in
     * giftList and returned; with no outlet rows it shows a toast and returns an empty object.
     */
    public JSONObject createJsonGift() {
        giftList = new ArrayList<>();
        sqLiteDatabase = userDb.getReadableDatabase();
        String closeStatus = "Open";



        // Fetches rows for the status value "Open"; the loop reads routecode, outletCode,
        // outletStatus, encodedImage, lat, lon, comment, timestampImage and DeviceId from each.
        giftList = userDb.fetchOutletImagePath(closeStatus, sqLiteDatabase);

        JSONObject object = new JSONObject();
        JSONObject objectCoordinate = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONArray orderArray = new JSONArray();
        HashMap stkItem = new HashMap();
        HashMap orderMap = new HashMap();
        String code = null;

        if (giftList.size() > 0) {
            try {
                // Example: two outlet rows whose outlets have three and two cart products give 2
                // OutletStatusDModels entries and 5 ItemDesc entries.
                for (HashMap item : giftList) {

                    stkItem.put("SalesmanId", userDetails.get("agentCode"));
                    stkItem.put("DbName", userDetails.get("dbname"));
                    stkItem.put("RouteCode", item.get("routecode"));
                    stkItem.put("OutletCode", item.get("outletCode"));
                    stkItem.put("OutletStatus", item.get("outletStatus"));
                    stkItem.put("OutletImage", item.get("encodedImage"));
                    stkItem.put("Lat", item.get("lat"));
                    stkItem.put("Lng", item.get("lon"));
                    stkItem.put("OrderBy", "");
                    stkItem.put("Comment", item.get("comment"));
                    stkItem.put("Timestamp", item.get("timestampImage"));
                    jsonArray.put(new JSONObject(stkItem));

                    // DeviceID ends up as the last outlet row's DeviceId, not IMEI_CODE.
                    code = (String) item.get("DeviceId");
                    String outletCode = (String) item.get("outletCode");
                    String outletStatus = (String) item.get("outletStatus");

                    sqLiteDatabase = userDb.getReadableDatabase();
                    List<HashMap> hashMapList = userDb.fetchCartproduct(outletCode, sqLiteDatabase);
                    for (HashMap items : hashMapList) {

                        // Each cart product row supplies outletCode, PCode, point and TimeStamp;
                        // SalesmanId comes from the stored salesmanid.
                        orderMap.put("SalesmanId", userDetails.get("salesmanid"));
                        orderMap.put("OutletCode", items.get("outletCode"));
                        orderMap.put("PCode", items.get("PCode"));
                        orderMap.put("Point", items.get("point"));
                        orderMap.put("TimeStamp", items.get("TimeStamp"));
                        orderArray.put(new JSONObject(orderMap));
                    }

                }
                // These top-level keys are only added when at least one outlet row exists;
                // OutletStatus is always the string "1" and UsedBy is the agent code.
                object.put("DbName", userDetails.get("dbname"));
                object.put("UsedBy", userDetails.get("agentCode"));
                object.put("DeviceID", code);
                object.put("OutletStatus", "1");
                object.put("OutletStatusDModels", jsonArray);
                object.put("ItemDesc", orderArray);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // After this toast the empty object returned makes uploadConsumeAllPoint find no
            // ItemDesc and show Nothing to Sync.
            ToastCustomiseClass.showCustomAlert(this, "No serial no. available for insert data. Please check the serial no.", "");
        }
        return object;
    }

    /**
     * Collects the location and phone-state permissions not yet granted and asks for all of them
     * in one prompt, or reads the device ID at once when none is missing.
     */
    private void checkRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckAccessFineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCheckAccessCoarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int permissionCheckReadPhoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

            List<String> listPermissionsNeeded = new ArrayList<>();
            if (permissionCheckAccessFineLocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (permissionCheckAccessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissionCheckReadPhoneState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }
            // When a prompt is shown, the ID is read later in onRequestPermissionsResult instead
            // of here.
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_RUNTIME_PERMISSIONS);
            } else {
                tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                IMEI_CODE = getDeviceIMEI();
            }
        } else {
            // Below API 23 permissions are granted at install, so the ID is read directly.
            tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            IMEI_CODE = getDeviceIMEI();
        }
    }

    /**
     * From API 26, returns null without READ_PHONE_STATE; otherwise it tries the IMEI, then the
     * MEID when there is no IMEI. Below 26 it uses getDeviceId. The result is also left in
     * deviceUniqueIdentifier.
     */
    public String getDeviceIMEI() {
        deviceUniqueIdentifier = null;
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            deviceUniqueIdentifier = tm.getImei();
            if (null == deviceUniqueIdentifier) {
                deviceUniqueIdentifier = tm.getMeid();
            }
        } else {
            deviceUniqueIdentifier = tm.getDeviceId();
        }
        return deviceUniqueIdentifier;
    }

    /**
     * Draws one row per map in the shared cart list and handles each row's use and delete buttons.
     * It keeps its own userDb, database handle, user details and device ID, apart from the
     * activity's fields of the same names, and calls the activity's pointUser and showAllCart
     * after a successful use.
     */
    public class ListViewAllCartProductAdapter extends ArrayAdapter {

        private Context context;
        private List<HashMap> list;
        UserDb userDb;
        OmsQrsharedPrefernece omsQrsharedPrefernece;
        HashMap<String, String> userDetails;
        TelephonyManager tm;
        String IMEI_CODE,deviceUniqueIdentifier;
        /**
         * Same value as the activity's code, so the activity's onRequestPermissionsResult handles
         * this prompt too.
         */
        private static final int MY_RUNTIME_PERMISSIONS = 105;
        LocalHostUrl localHostUrl;

        SQLiteDatabase sqLiteDatabase;
        /**
         * Body of the latest single-item use; each request copies the reference into its own final
         * local.
         */
        Object objConsumePoint;
        String outletCode;

        public ListViewAllCartProductAdapter(Context context, List<HashMap> list) {
            super(context, 0, list);

            this.context = context;
            this.list = list;

            userDb = new UserDb(context);
            omsQrsharedPrefernece = new OmsQrsharedPrefernece(context);
            userDetails = omsQrsharedPrefernece.getUserDetails();
            localHostUrl = new LocalHostUrl(context);
            // Runs once per adapter, so every showAllCart call checks again and may prompt again
            // while a permission is missing; this adapter's IMEI_CODE is set only here.
            checkRuntimePermissions();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when the ListView offers one and inflates item_cart_list
            // only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_list, null);
            }
            TextView txt_pdesc = (TextView) convertView.findViewById(R.id.txt_pdesc);
            TextView txt_point = (TextView) convertView.findViewById(R.id.txt_point);
            TextView txt_process = (TextView) convertView.findViewById(R.id.txt_process);
            TextView txt_delete = (TextView) convertView.findViewById(R.id.txt_delete);

            if (convertView != null) {
                txt_pdesc.setText((String) list.get(position).get("pDesc"));
                txt_point.setText((String) list.get(position).get("Point"));
            }

            // When the stored balance is exactly the string "0.00", drawing any row deletes every
            // gift cart row from the database and attaches no use listener; the rows stay on
            // screen until showAllCart reloads. The stored "point" value must not be null.
            if(userDetails.get("point").equals("0.00")) {
                sqLiteDatabase = userDb.getReadableDatabase();
                userDb.deleteGiftCart(sqLiteDatabase);
            } else {
                txt_process.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle((String) list.get(position).get("pDesc"));
                        builder.setMessage("Are you sure use the gift");
                        builder.setIcon(R.drawable.gift3);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row's "id" selects the cart rows for the body and the row
                                // deleted on success.
                                uploadConsumePoint((String) list.get(position).get("id"));
                            }
                        });

                        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
            }

            txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle((String) list.get(position).get("pDesc"));
                    builder.setMessage("Are you sure delete this item");
                    builder.setIcon(R.drawable.delete2);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sqLiteDatabase = userDb.getReadableDatabase();
                            // Deletes by id, then removes the row from the shared list and
                            // refreshes the activity's current adapter; txt_point and txt_qty
                            // change only on the next showAllCart.
                            userDb.deleteGiftItemById((String) list.get(position).get("id"), sqLiteDatabase);
                            list.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    });

                    builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });


            return convertView;
        }

        /**
         * Sends one gift use for the cart row with this id. On a true status it deletes that row,
         * refreshes the balance and the cart, and shows a toast.
         */
        public void uploadConsumePoint(final String id) {
            objConsumePoint = createJsonConsumePoint(id);
            // Each request keeps its own body, even when another use is queued before it is sent.
            final Object body = objConsumePoint;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, LocalHostUrl.USEGIFT, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("saveusegift", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean status = jsonObject.getBoolean("status");
                        jsonObject.getString("result");
                        if (status) {
                            sqLiteDatabase = userDb.getReadableDatabase();
                            userDb.deleteGiftItemById(id, sqLiteDatabase);
                            pointUser();
                            showAllCart();
                            ToastCustomiseClass.showCustomAlert(context, "Save use gift points.", "");
                        } else {
                            ToastCustomiseClass.showCustomAlert(context, "Not Save use gift points.", "");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, and only server errors with a body are decoded; the
                    // row stays in the cart.
                    NetworkResponse response = error.networkResponse;
                    if (error instanceof ServerError && response != null) {
                        try {
                            String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            JSONObject obj = new JSONObject(res);
                            Log.d("JSONERRORSAVEORDER", obj.toString());
                        } catch (UnsupportedEncodingException e1) {
                            Log.d("ERRORSAVEORDER", "DECODE-ERROR");
                            e1.printStackTrace();
                        } catch (JSONException e2) {
                            Log.d("ERRORSAVEORDER", "DATA RETURNED ERROR");
                            e2.printStackTrace();
                        }
                    }
                }
            }
            ) {
                @Override
                public String getBodyContentType() {
                    return String.format("application/json; charset=utf-8");
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    return body == null ? null : body.toString().getBytes();
                }
            };
            RequestQueue requestQueue = global.requestQueue(context);
            requestQueue.add(stringRequest);
        }

        /**
         * Same shape as createJsonAllConsumePoint, but the rows come from fetchCartGiftUse for
         * this id and DeviceID uses this adapter's IMEI_CODE. Example: two rows give two ItemDesc
         * entries, with GlCode from the second.
         */
        public Object createJsonConsumePoint(String id) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonObjectValue = new JSONArray();

            sqLiteDatabase = userDb.getReadableDatabase();
            List<HashMap> hashMapList = userDb.fetchCartGiftUse(id, sqLiteDatabase);
            HashMap hashMap = new HashMap();
            String code = null;
            try {
                for (HashMap items : hashMapList) {
                    hashMap.put("PCode", items.get("PCode"));
                    hashMap.put("Point", items.get("Point"));

                    code = (String) items.get("outletCode");

                    jsonObjectValue.put(new JSONObject(hashMap));
                }

                jsonObject.put("DbName", userDetails.get("dbname"));
                jsonObject.put("AgentCode", userDetails.get("agentCode"));
                jsonObject.put("UsedBy", userDetails.get("userCode"));
                jsonObject.put("DeviceID", IMEI_CODE);
                jsonObject.put("GlCode", code);
                jsonObject.put("ItemDesc", jsonObjectValue);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        /**
         * Checks and prompts through the activity, so the answer goes to
         * CartActivity.onRequestPermissionsResult, which sets the activity's IMEI_CODE, not this
         * adapter's.
         */
        private void checkRuntimePermissions() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheckAccessFineLocation = ContextCompat.checkSelfPermission(CartActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                int permissionCheckAccessCoarseLocation = ContextCompat.checkSelfPermission(CartActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                int permissionCheckReadPhoneState = ContextCompat.checkSelfPermission(CartActivity.this, Manifest.permission.READ_PHONE_STATE);

                List<String> listPermissionsNeeded = new ArrayList<>();
                if (permissionCheckAccessFineLocation != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (permissionCheckAccessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (permissionCheckReadPhoneState != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (!listPermissionsNeeded.isEmpty()) {
                    ActivityCompat.requestPermissions(CartActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_RUNTIME_PERMISSIONS);
                } else {
                    // getSystemService here is the activity's method, as ArrayAdapter has none.
                    tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    IMEI_CODE = getDeviceIMEI();
                }
            } else {
                tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                IMEI_CODE = getDeviceIMEI();
            }
        }

        /**
         * Same lookup as the activity's getDeviceIMEI, with the permission checked against the
         * activity.
         */
        public String getDeviceIMEI() {
            deviceUniqueIdentifier = null;
            tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ActivityCompat.checkSelfPermission(CartActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                deviceUniqueIdentifier = tm.getImei();
                if (null == deviceUniqueIdentifier) {
                    deviceUniqueIdentifier = tm.getMeid();
                }
            } else {
                deviceUniqueIdentifier = tm.getDeviceId();
            }
            return deviceUniqueIdentifier;
        }

    }

    /**
     * Fetches the user's point balance with a GET to USERPOINT +
     * "?DbName=<dbname>&UserID=<userCode>" and saves it on success.
     */
    public void pointUser() {
        String URL = LocalHostUrl.USERPOINT + "?DbName=" + userDetails.get("dbname") + "&UserID=" + userDetails.get("userCode");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean status = jsonObject.getBoolean("status");
                    sqLiteDatabase = userDb.getReadableDatabase();
                    // On a true status the result text goes to global.result and is saved to
                    // preferences; a false status or malformed reply leaves the stored balance as
                    // it was.
                    if (status) {
                        global.result = jsonObject.getString("result");
                        omsQrsharedPrefernece.savePonit(global.result);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or server failure is shown as the error's text in a short toast.
                Toast.makeText(CartActivity.this, "" + volleyError, Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = global.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Redraws the progress dialog from progressMsg and the counters. Both buttons stay hidden
     * until the run ends; when completed reaches the count they become Ok and Fetch New Data.
     */
    public final void showProgress() {
        if (!progressMsg.isEmpty()) {
            //Dialog
            if (uploadProgress == null) {
                uploadProgress = new ProgressDialog(this);
            }

            //SHOW LOADING BAR
            progressBarDrawable = getResources().getDrawable(R.drawable.tick_drawable);
            Log.d("COUNT", "TOTAL COUNT: " + sync_process_count);
            Log.d("COUNT", "REQUESTED: " + sync_process_requested);
            Log.d("COUNT", "COMPLETED: " + sync_process_completed);
            // sync_process_count is at least 1 whenever progressMsg has an entry; example:
            // completed 0 of 1 gives 0, completed 1 of 1 gives 100.
            double percentage = ((double) sync_process_completed / (double) sync_process_count) * 100;
            Log.d("PERCENTAGE", "" + (int) percentage);
            uploadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadProgress.setMax(100);

            String hashStr = mapToString(progressMsg);
            uploadProgress.setMessage(hashStr);


            uploadProgress.setCancelable(false);
            // The negative button becomes Ok: it closes the dialog and clears uploadProgress.
            uploadProgress.setButton(ProgressDialog.BUTTON_NEGATIVE, "IN PROGRESS", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    uploadProgress = null;
                }
            });
            // The neutral button becomes Fetch New Data: it also reloads the cart after closing.
            uploadProgress.setButton(ProgressDialog.BUTTON_NEUTRAL, "IN PROGRESS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadProgress = null;
                    showAllCart();
                }
            });
            uploadProgress.show();
            // AlertDialog creates its buttons on show, so getButton is only called after show.
            uploadProgress.getButton(ProgressDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
            uploadProgress.getButton(ProgressDialog.BUTTON_NEUTRAL).setVisibility(View.INVISIBLE);

            uploadProgress.setProgress((int) percentage);
            // Checks finished requests before answered ones; the second branch shows only the
            // negative button, relabelled Try Again.
            if (sync_process_count <= sync_process_completed) {
                uploadProgress.getButton(ProgressDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                uploadProgress.getButton(ProgressDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
                uploadProgress.getButton(ProgressDialog.BUTTON_NEGATIVE).setText("Ok");
                uploadProgress.getButton(ProgressDialog.BUTTON_NEUTRAL).setText("Fetch New Data");
            } else if (sync_process_count <= sync_process_requested) {
                uploadProgress.getButton(ProgressDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                uploadProgress.getButton(ProgressDialog.BUTTON_NEGATIVE).setText("Try Again");
            }
        }
    }

    /**
     * Records a status under USE_ALL_GIFT, the only label handled here, then redraws; any other
     * label only redraws.
     */
    public final void updateProgress(String whichValue, String status) {
        if (whichValue.equals(USE_ALL_GIFT)) {
            progressMsg.put(USE_ALL_GIFT, status);
        }

        showProgress();
    }

    /**
     * Joins entries as "key:value" lines separated by newlines, with empty text for a null key or
     * value. Example: a single entry with key USE_ALL_GIFT and value SYNC_STATUS_SUCCESS gives
     * that label and status joined by a colon. Lines follow the map's iteration order.
     */
    public static String mapToString(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();

        for (String key : map.keySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("\n");
            }
            String value = map.get(key);
            stringBuilder.append((key != null ? key : ""));
            stringBuilder.append( ":" );
            stringBuilder.append((value != null ? value : ""));
        }

        return stringBuilder.toString();
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes this activity first; MainActivity is then started explicitly.
        super.onBackPressed();
        Intent out = new Intent(this, MainActivity.class);
        startActivity(out);
        finish();
    }

    /**
     * Shown when there is nothing to send: Ok only closes it, and Fetch New Data reloads the cart.
     */
    public final void nothingToSyncMsg(){

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Nothing to Sync")
                .setMessage("Please add orders before syncing.")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }

                })
                .setNegativeButton("Fetch New Data",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showAllCart();
                    }
                })
                .show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The device ID can be read once the phone-state permission has been granted.
        if (requestCode == MY_RUNTIME_PERMISSIONS) IMEI_CODE = getDeviceIMEI();
    }
}
