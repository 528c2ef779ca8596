/*
 * Runs the home screen of a barcode-scanning sales app and moves data both ways between a local
 * SQLite store, reached through UserDb, and the server, using Volley. fetchRouteFromServer handles
 * downloads: it queues four independent GETs, and each response handler replaces its own local
 * tables. It runs on launch when the Intent carries extras, from the drawer's clear item, and from
 * the sync dialogs. uploadDataOnServer handles uploads from the sync menu item: four builder
 * methods turn pending rows into JSON bodies, and only bodies with rows are queued. Each upload
 * callback bumps the shared counters, records a status in progressMsg and calls updateProgress,
 * which redraws the single progress dialog. The counters and progressMsg are reset before the
 * first request of a round is queued, so callbacks from that round always find them ready.
 */
package com.valdatia.omsbarcodescanner;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.valdatia.omsbarcodescanner.activity.ActivityTrasparent;
import com.valdatia.omsbarcodescanner.activity.CartActivity;
import com.valdatia.omsbarcodescanner.activity.CouponHistoryActivity;
import com.valdatia.omsbarcodescanner.activity.CoverageProductivityActivity;
import com.valdatia.omsbarcodescanner.activity.RedemtionCatalogActivity;
import com.valdatia.omsbarcodescanner.activity.RouteNewActivity;
import com.valdatia.omsbarcodescanner.adapter.ToastCustomiseClass;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.model.ProductWithSerialNoModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Profile values loaded from shared preferences in onCreate. The keys read here are
     * "userName", "dbname", "salesmanid", "agentCode" and "userCode", and they feed both the
     * request URLs and the upload payloads. The map must be loaded before any URL or body is
     * built, because every builder reads it directly.
     */
    HashMap<String, String> userDetails;
    /**
     * Keys into userDetails. They match the literal strings "dbname" and "salesmanid" used
     * elsewhere in the file, so either spelling reads the same entry.
     */
    private static final String DB_NAME = "dbname";
    private static final String SALESMAN_ID = "salesmanid";
    LinearLayout quick_layout, layout_dash, layout_coupon_history, layout_cart, layout_redemtion, layout_coverage, layout_sync;
    TextView txt_date, txt_title, txt_count;
    /**
     * Upload bodies built at the start of uploadDataOnServer. The anonymous requests' getBody
     * methods read these fields when Volley sends each request, not when the request is created.
     */
    JSONObject objSerialNo, objSerialNoClose, objectOutlet;
    /**
     * Rows returned by fetchOutletImagePath for "Open" and "Close" outlets. The builders reassign
     * them on every upload.
     */
    List<HashMap> serialNoList;
    List<HashMap> serialNoListClose;
    /**
     * listAllproductCart holds the cart rows read by showCartPoint, and the cart tile checks its
     * size. listOutlet holds the new-outlet rows read by objectSaveDataNewOutlet.
     */
    List<HashMap> listAllproductCart, listOutlet;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    /**
     * Created during field initialisation with this activity as the Context. It supplies every
     * base URL used in this class.
     */
    LocalHostUrl localHostUrl = new LocalHostUrl(this);
    TelephonyManager tm;
    AppBarLayout barlayout;
    String deviceUniqueIdentifier;
    /**
     * Filled by checkRuntimePermissions and onRequestPermissionsResult through getDeviceIMEI. It
     * may be null when the phone-state permission is missing on API 26 or higher.
     */
    String IMEI_CODE;
    /**
     * Body for the outlet-edit request, built by createJsonEditOutlets at the start of every
     * upload.
     */
    JSONObject addedOutletEditPayload;
    /**
     * Replaced in two places: the product response handler and createJsonEditOutlets each point it
     * at a new UserDb built on the application context. Every later call goes through whichever
     * instance was assigned last.
     */
    UserDb userDb;
    /**
     * Shared database handle. It is reassigned by almost every method and response handler, and
     * each user asks for it again right before use instead of trusting an earlier value.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Maps each queued upload job's label to its status text, one of SYNC_STATUS_DEFAULT_MSG,
     * SYNC_STATUS_SUCCESS or SYNC_STATUS_FAILED. It is a HashMap, so the dialog lists the lines in
     * hash order, not in the order they were queued.
     */
    public HashMap<String, String> progressMsg;

    // progressbar
    public String ORDER_DETAILS_MSG = "ORDER_DETAILS";
    public String OUTLET_STATUS_MSG = "OUTLET_STATUS";
    public String NO_ORDER_REPORT_MSG = "NO_ORDER_REPORT";
    /**
     * NEW_OUTLET_CREATE_MSG, UPLOAD_PRODUCT_WITH_SERIAL_NO, OUTLET_STATUS and EDIT_OUTLET_MSG are
     * the four keys used in progressMsg. They also appear as the line labels in the sync dialog,
     * and updateProgress matches them with equals.
     */
    public String NEW_OUTLET_CREATE_MSG = "CREATE_NEW_OUTLET";
    public String UPLOAD_PRODUCT_WITH_SERIAL_NO = "UPLOAD SERIAL NO";
    public String OUTLET_STATUS = "OUTLET CLOSE";
    public String EDIT_OUTLET_MSG = "EDIT_OUTLET";
    public String MOVEMENT_REPORT_MSG = "MOVEMENT_REPORT";
    public String AVAILABILITY_REPORT_MSG = "AVAILABILITY_REPORT";
    public String USER_DATA_SYNCED = "USER_DATA";
    public String LEAVE_REQUEST = "LEAVE_DATA";

    public String LOG_STATUS_MESSAGE = "ACTIVITY_STATUS";
    public String COVERAGE_PRODUCTIVITY = "COVERAGE_PRODUCTIVITY";

    public String SYNC_STATUS_INPROGRESS = "INPROGRESS";
    /**
     * Every job starts with this status when uploadDataOnServer queues it. A callback later
     * overwrites it with the SYNCED or FAILED text.
     */
    public String SYNC_STATUS_DEFAULT_MSG = SYNC_STATUS_INPROGRESS;
    public String SYNC_STATUS_FAILED = "☒ FAILED";
    public String SYNC_STATUS_SUCCESS = "☑ SYNCED";

    /**
     * Counters for one upload round. sync_process_count is the number of requests queued. Each
     * shown callback raises both sync_process_requested and sync_process_completed by one,
     * whatever the outcome. showProgress turns completed/count into a percentage and decides which
     * buttons to show.
     */
    public int sync_process_count = 0;
    public int sync_process_requested = 0;
    public int sync_process_completed = 0;
    public boolean try_again_button = false;
    public boolean ok_button = false;

    // runtime permission...
    private static final int MY_RUNTIME_PERMISSIONS = 105;
    public ProgressBar progressBar;
    public Drawable progressBarDrawable;
    /**
     * A single dialog reused across updateProgress calls. Its buttons set this field back to null,
     * so the next showProgress call builds a new dialog.
     */
    ProgressDialog uploadProgress;

    /**
     * Sets up the toolbar and drawer, asks for permissions, loads the stored user and binds the
     * dashboard tiles. It also refreshes the cart badge and points and, when launched with extras,
     * starts a full download.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Runs before the preferences are read. When all permissions are already granted,
        // IMEI_CODE is filled here at once; otherwise it is filled later in
        // onRequestPermissionsResult.
        checkRuntimePermissions();

        omsQrsharedPrefernece = new OmsQrsharedPrefernece(MainActivity.this);
        // Must come before the nav header and any URL builder, since those read userDetails right
        // away.
        userDetails = omsQrsharedPrefernece.getUserDetails();
        userDb = new UserDb(MainActivity.this);


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Index 0 is the first header view of the NavigationView. The username TextView is looked
        // up inside it, not in the activity layout.
        View hView = navigationView.getHeaderView(0);

        //Initialisation of field...
        navigationView.setNavigationItemSelectedListener(this);
        TextView nav_user = (TextView) hView.findViewById(R.id.txt_username);
        nav_user.setText(userDetails.get("userName"));


        //object reference
        quick_layout = (LinearLayout) findViewById(R.id.quick_layout);
        txt_date = findViewById(R.id.txt_date);
        barlayout = (AppBarLayout) findViewById(R.id.barlayout);
        txt_title = findViewById(R.id.txt_title);
        txt_count = (TextView) findViewById(R.id.txt_count);
        layout_cart = (LinearLayout) findViewById(R.id.layout_cart);
        layout_coupon_history = (LinearLayout) findViewById(R.id.layout_coupon_history);
        layout_redemtion = (LinearLayout) findViewById(R.id.layout_redemtion);
        layout_coverage = (LinearLayout) findViewById(R.id.layout_coverage);
        layout_sync = (LinearLayout) findViewById(R.id.layout_sync);
        layout_dash = (LinearLayout) findViewById(R.id.layout_dash);


        // Clearing the state list animator removes the app bar's elevation animation. This call
        // needs API 21, which is why onCreate carries the LOLLIPOP RequiresApi annotation.
        barlayout.setStateListAnimator(null);

        // Starts empty so the cart click handler never sees null. showCartPoint replaces the list
        // on the next line anyway.
        listAllproductCart = new ArrayList<>();

        txt_title.setText(R.string.app_name);
        showCartPoint();
        // Starts a points request right away, independent of the full download. Its result only
        // goes to global.result and the preferences.
        pointUser();

        // The route tile replaces this screen: finish removes MainActivity from the back stack, so
        // returning from the route screen does not land here unless the route screen starts it
        // again.
        quick_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toRoute = new Intent(MainActivity.this, RouteNewActivity.class);
                startActivity(toRoute);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        layout_coupon_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent couponHistory = new Intent(MainActivity.this, CouponHistoryActivity.class);
                startActivity(couponHistory);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        layout_redemtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent redemption = new Intent(MainActivity.this, RedemtionCatalogActivity.class);
                startActivity(redemption);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Unlike the other tiles, coverage opens without a fade transition.
        layout_coverage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent coverageAndProductivity = new Intent(MainActivity.this, CoverageProductivityActivity.class);
                startActivity(coverageAndProductivity);
            }
        });

        // The date is formatted once at creation and never ticks afterwards.
        txt_date.setText(getCurrentDate());

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String activityName;
        // The download starts whenever the launching Intent carries any extras. The value of
        // "activityStart" is read, but the branch does not depend on it.
        if (bundle != null) {
            activityName = intent.getStringExtra("activityStart");
            fetchRouteFromServer();
        }

        layout_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the list as of the last showCartPoint call (onCreate, onStart or onPause),
                // not a fresh database read. With 0 rows the custom empty-cart alert is shown and
                // the activity stays; otherwise the cart screen opens and this one finishes.
                if (listAllproductCart.size() > 0) {
                    Intent cartIntent = new Intent(MainActivity.this, CartActivity.class);
                    startActivity(cartIntent);
                    finish();
                    Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);
                } else {
                    ToastCustomiseClass.showCustomAlert(MainActivity.this, "Empity Cart", "");
                }
            }
        });

        layout_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sync tile only opens ActivityTrasparent; it does not call uploadDataOnServer
                // itself.
                Intent intent = new Intent(MainActivity.this, ActivityTrasparent.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Reads all cart rows from the local DB and shows their count in the badge. For example, 3
     * rows show "3" and make the badge visible, while 0 rows hide it. The flip animation is
     * started on every call, even when the badge is hidden. onCreate, onStart and onPause all call
     * this, so the badge catches up after the cart screen changes rows.
     */
    public void showCartPoint() {
        sqLiteDatabase = userDb.getReadableDatabase();

        listAllproductCart = userDb.fetchAllCartproduct(sqLiteDatabase);
        if (listAllproductCart.size() > 0) {
            txt_count.setText(String.valueOf(listAllproductCart.size()));
            txt_count.setVisibility(View.VISIBLE);
        } else {
            txt_count.setVisibility(View.GONE);
        }
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(txt_count.getContext(), R.animator.card_flip_left_in);
        set.setTarget(txt_count);
        set.start();
    }

    /**
     * Queues four GETs on the app's queue: routes with outlets, product groups, serial-numbered
     * products, and user points. Each response replaces its own local tables, and the responses
     * can arrive in any order.
     */
    public void fetchRouteFromServer() {
        /** Route and Outlet fetch **/
        String MAKEROUTEURL = localHostUrl.ROUTE_OUTLET_URL + "?DbName=" + userDetails.get("dbname") + "&AgentCode=" + userDetails.get("salesmanid");
        // Route and outlet download. The dbname and salesmanid values are appended to the query
        // string as they are, with no encoding.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, MAKEROUTEURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status, status_code and data are read before the transaction starts. If any
                    // is missing, the JSONException skips straight to the catch, and the finally
                    // only ends a transaction when one is actually open.
                    Boolean status = jsonObject.getBoolean("status");
                    String message = jsonObject.getString("status_code");
                    JSONArray jsonArray;
                    jsonArray = jsonObject.getJSONArray("data");
                    sqLiteDatabase = userDb.getReadableDatabase();
                    // The outlet and route tables are emptied and refilled in one transaction, and
                    // only with status true. A JSONException partway through rolls it back, so
                    // the rows from before stay.
                    sqLiteDatabase.beginTransaction();
                    if (status) {
                        userDb.clearOutletData(sqLiteDatabase);
                        userDb.clearRoutetData(sqLiteDatabase);
                        // The response nests three levels: areas hold a RouteList, and each route
                        // holds an outlet_info array. MAreaCode and MAreaDesc must be present
                        // because getString throws without them, yet only routes and outlets are
                        // stored. Each route row is inserted before its outlets, and each outlet
                        // row carries its route's code.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String areaCode = object.getString("MAreaCode");
                            String areaDesc = object.getString("MAreaDesc");
                            JSONArray routeInfo = object.getJSONArray("RouteList");
                            for (int a = 0; a < routeInfo.length(); a++) {
                                JSONObject routeObject = routeInfo.getJSONObject(a);
                                String routeCode = routeObject.getString("route_code");
                                String routeDesc = routeObject.getString("route_desc");
                                userDb.insertRoutes(routeCode, routeDesc, sqLiteDatabase);
                                JSONArray outlets = routeObject.getJSONArray("outlet_info");
                                for (int b = 0; b < outlets.length(); b++) {
                                    JSONObject outletObject = outlets.getJSONObject(b);
                                    String outletCode = outletObject.getString("outlet_code");
                                    String outletDesc = outletObject.getString("outlet_desc");
                                    String mobileNo = outletObject.getString("mobile_no");
                                    String outletPerson = outletObject.getString("outlet_person");
                                    String pan = outletObject.getString("panno");
                                    String phone_no = outletObject.getString("phone_no");
                                    String email = outletObject.getString("email");
                                    String address = outletObject.getString("address");
                                    String pricetag = outletObject.getString("price_tag");
                                    String lat = outletObject.getString("Latitude");
                                    String lon = outletObject.getString("Longitude");
                                    String Balance = outletObject.getString("Balance");
                                    Log.d("Kiran", pan + " , " + phone_no + " , " + outletCode + " , " + outletDesc + ", " + mobileNo + " ," + outletPerson + address + pricetag + email + " outlets");
                                    userDb.insertOutlets(routeCode, outletCode, outletDesc, mobileNo, outletPerson, pan, phone_no, email, address, pricetag, lat, lon, Balance, sqLiteDatabase);

                                }
                            }
                        }
                    }
                    // Also reached when status is false. Nothing was changed in that case, so the
                    // commit leaves the old rows untouched.
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shows the raw exception text to the user. The transaction was not marked
                    // successful, so the finally rolls the clears and inserts back.
                    Toast.makeText(MainActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                } finally {
                    if (sqLiteDatabase.isOpen() && sqLiteDatabase.inTransaction()) sqLiteDatabase.endTransaction();
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors are ignored here. The local route and outlet tables keep
            // their previous contents, and no message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        /** Product  Fetch**/


        String PRODUCTURL = localHostUrl.PRODUCT_GROUP_ITEM_URL + "?DbName=" + userDetails.get("dbname") + "&AgentCode=" + userDetails.get("salesmanid");
        Log.d("ROUTEURL", PRODUCTURL);
        // The one-argument-URL StringRequest constructor issues a GET, like the other three
        // downloads.
        StringRequest stringRequest2 = new StringRequest(PRODUCTURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // This dialog is created inside the response handler, so it appears only once the
                // product response has arrived. The finally dismisses it on every path.
                final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setMessage("Fetching product info data...");
                progressDialog.setCancelable(false); // blocks UI from closing
                progressDialog.show();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    Boolean status = jsonObject.getBoolean("status");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Log.d("MOCKREPLY", jsonArray.toString());

                    // Points the userDb field at a new helper on the application context, and the
                    // finally closes that helper. Unlike the route and serial handlers, these
                    // deletes and inserts run outside a transaction, so each statement commits on
                    // its own.
                    userDb = new UserDb(getApplicationContext());
                    sqLiteDatabase = userDb.getWritableDatabase();
                    if (status) {
                        // Three tables are emptied with raw SQL, and only when status is true. A
                        // false status keeps all existing groups, sub-groups and items.
                        sqLiteDatabase.execSQL("delete from product_groups");
                        sqLiteDatabase.execSQL("delete from p_groups");
                        sqLiteDatabase.execSQL("delete from items");
                        if (jsonArray.length() > 0) {


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject secondObject = jsonArray.optJSONObject(i);
                                // GrpCode becomes a group row. Each ProductSubGroupList entry
                                // becomes a product-group row keyed by SGrpCode. Each ProductList
                                // entry becomes an item row.
                                String groupcode = secondObject.getString("GrpCode");
                                String groupdiscription = secondObject.getString("GrpDesc");
                                userDb.insertGroups(groupcode, groupdiscription, sqLiteDatabase);
                                Log.d("Meena", groupcode + groupdiscription + "Ravi Groups");
                                JSONArray product_list = secondObject.getJSONArray("ProductSubGroupList");
                                if (product_list.length() > 0) {
                                    for (int j = 0; j < product_list.length(); j++) {
                                        JSONObject thirdobj = product_list.getJSONObject(j);
                                        String productCode = thirdobj.getString("SGrpCode");
                                        String productDiscription = thirdobj.getString("SGrpDesc");
                                        Log.d("Meena", productCode + productDiscription + " Ravi Products");
                                        userDb.insertProductGroups(productCode, productDiscription, sqLiteDatabase);

                                        JSONArray item_list = thirdobj.getJSONArray("ProductList");
                                        if (item_list.length() > 0) {
                                            for (int k = 0; k < item_list.length(); k++) {
                                                JSONObject forthobj = item_list.optJSONObject(k);
                                                String itemCode = forthobj.getString("PCode");
                                                String itemDiscription = forthobj.getString("PDesc");
                                                // The value stored as the item's sale unit comes
                                                // from the MaxStock field of the response.
                                                String txt_sale_unit = forthobj.getString("MaxStock");
                                                String txt_mrp = forthobj.getString("MRP");
                                                String txt_short_code = forthobj.getString("Alias");
                                                String txt_excis_rate = forthobj.getString("ExciseRate");
                                                String txt_discount_rate = forthobj.getString("DiscountRate");
                                                String txt_stock_balance = forthobj.getString("StockBalance");
                                                String txt_vat = forthobj.getString("Vat");
                                                Log.d("Meena", itemCode + itemDiscription + txt_vat + txt_sale_unit + txt_mrp + txt_excis_rate + txt_discount_rate + txt_vat + "items details");

                                                // Items are saved with the top-level groupcode, not
                                                // the sub-group's SGrpCode. For example, an item
                                                // under group G1 and sub-group S3 is stored with G1.
                                                userDb.insertItems(groupcode, itemCode, itemDiscription, txt_sale_unit, txt_mrp, txt_short_code, txt_excis_rate, txt_discount_rate, txt_vat, txt_stock_balance, sqLiteDatabase);
                                            }
                                        }
                                    }
                                }


                            }
                        }
                    }

                } catch (JSONException e1) {
                    Log.d("MOCKERROR", e1.toString());
                    e1.printStackTrace();
                } finally {
                    // Closes the helper created at the start of this handler, which is now the
                    // object the userDb field points to.
                    userDb.close();
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("MOCKERROR", error.toString());
            }
        });


        String ALLPRODUCTURL = localHostUrl.ALLPRODUCT + "?DbName=" + userDetails.get("dbname");
        // Serial-numbered product download. It sends only the dbname, with no agent code.
        StringRequest allProductIemStringrequest = new StringRequest(Request.Method.GET, ALLPRODUCTURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    sqLiteDatabase = userDb.getReadableDatabase();
                    // The serial-number table is emptied and refilled in one transaction, and only
                    // with status true, so a false status or a JSONException keeps the old rows.
                    sqLiteDatabase.beginTransaction();
                    if (status) {
                        userDb.deleteProductWithSerialNo(sqLiteDatabase);
                        JSONArray array = jsonObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            // Each result element becomes one ProductWithSerialNoModel filled from
                            // 17 string fields. A missing field throws, and the whole refill rolls
                            // back.
                            JSONObject object = array.getJSONObject(i);
                            ProductWithSerialNoModel mCommonModule = new ProductWithSerialNoModel();
                            mCommonModule.setId(object.getString("Id"));
                            mCommonModule.setPCode(object.getString("PCode"));
                            mCommonModule.setSerialNumber(object.getString("SerialNumber"));
                            mCommonModule.setGlCode(object.getString("GlCode"));
                            mCommonModule.setSLCode(object.getString("SLCode"));
                            mCommonModule.setAgentCode(object.getString("AgentCode"));
                            mCommonModule.setVNo(object.getString("VNo"));
                            mCommonModule.setGrpCode(object.getString("GrpCode"));
                            mCommonModule.setSgrpCode(object.getString("SgrpCode"));
                            mCommonModule.setPDesc(object.getString("PDesc"));
                            mCommonModule.setPShortName(object.getString("PShortName"));
                            mCommonModule.setPoint(object.getString("Point"));
                            mCommonModule.setRowid(object.getString("rowid"));
                            mCommonModule.setDeviceID(object.getString("DeviceID"));
                            mCommonModule.setUsedBy(object.getString("UsedBy"));
                            mCommonModule.setUsedOn(object.getString("UsedOn"));
                            mCommonModule.setUsedStatus(object.getString("UsedStatus"));
                            // The database reference is fetched again from the same helper before
                            // each insert, while the transaction begun above stays in force.
                            sqLiteDatabase = userDb.getWritableDatabase();
                            userDb.insertProductWithSerialNo(mCommonModule, sqLiteDatabase);
                        }
                    }
                    sqLiteDatabase.setTransactionSuccessful();

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (sqLiteDatabase.isOpen() && sqLiteDatabase.inTransaction()) sqLiteDatabase.endTransaction();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // User points download. Here the UserID comes from "userCode", whereas pointUser sends
        // "salesmanid" for the same parameter.
        String USERPOINT = localHostUrl.USERPOINT + "?DbName=" + userDetails.get(DB_NAME) + "&UserID=" + userDetails.get("userCode");
        StringRequest stringRequest3 = new StringRequest(StringRequest.Method.GET, USERPOINT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean status = object.getBoolean("status");
                    sqLiteDatabase = userDb.getReadableDatabase();
                    if (status) {
                        String result = object.getString("result");
                        // The points text is kept both in global.result and in the preferences
                        // through savePonit. Nothing on this screen is updated from it.
                        global.result = result;
                        omsQrsharedPrefernece.savePonit(result);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        // global.requestQueue returns the queue that all requests in this class share.
        RequestQueue requestQueue = global.requestQueue(MainActivity.this);
        // Each download gets a 10-second initial timeout with Volley's default retry count and
        // backoff multiplier. With the defaults of 1 retry and a multiplier of 1, the first try
        // waits 10 s and the retry waits 20 s.
        allProductIemStringrequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest3.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest2);
        requestQueue.add(stringRequest);
        requestQueue.add(allProductIemStringrequest);
        requestQueue.add(stringRequest3);


        // progressbar
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Loading data..."); // Setting Message
        progressDialog.setCancelable(false); // blocks UI from closing
        progressDialog.show(); // Display Progress Dialog


        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
            }
        }, 3500);


    }

    /** Menu and nav **/


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_sync, menu);
        // Returning true makes the inflated home_sync menu appear in the action bar.
        return true;
    }

    /**
     * The sync item checks permissions again and then uploads at once. The upload does not wait
     * for the permission dialog, so IMEI_CODE may still be unset at that point.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sync) {
            checkRuntimePermissions();
            uploadDataOnServer();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Logout clears the stored session and wipes the local tables. The clear item queues a fresh
     * download and then wipes. Volley delivers responses on the main thread, which cannot run
     * until this method returns, so clearData always finishes before any downloaded data is
     * written back.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        if (id == R.id.nav_logout) {
            omsQrsharedPrefernece.logoutUser();
            clearData();
        } else if (id == R.id.nav_clear) {
            fetchRouteFromServer();
            clearData();

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Formats the current time in the default locale as abbreviated day name, day, abbreviated
     * month name and four-digit year, separated by slashes, followed by a 12-hour clock time with
     * an AM/PM marker.
     */
    public String getCurrentDate() {
        SimpleDateFormat s = new SimpleDateFormat("EEE/dd/MMM/yyyy hh:mm:ss a");
        String dt = s.format(new Date());
        return dt;
    }

    /**
     * Builds the body for the open-outlet upload. For each "Open" outlet row it adds one status
     * entry, plus one entry for every used serial number stored for that outlet. The same two
     * HashMaps are reused on each pass; new JSONObject(map) copies the current entries, so earlier
     * array elements are not changed. DeviceID is taken from the last row. With no open rows the
     * object is returned empty, with no OutletStatusDModels key, which uploadDataOnServer reads as
     * nothing to send.
     */
    public JSONObject createJsonSerialNo() {
        serialNoList = new ArrayList<>();
        sqLiteDatabase = userDb.getReadableDatabase();
        serialNoList = userDb.fetchOutletImagePath("Open", sqLiteDatabase);

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectItem = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray = new JSONArray();
        HashMap<String, String> hashMap = new HashMap<>();
        HashMap<String, String> hashMap1 = new HashMap<>();
        if (serialNoList.size() > 0) {
            try {

                String devid = null;
                for (HashMap<String, String> map : serialNoList) {
                    hashMap.put("SalesmanId", userDetails.get("agentCode"));
                    hashMap.put("DbName", userDetails.get(DB_NAME));
                    hashMap.put("RouteCode", map.get("routecode"));
                    hashMap.put("OutletCode", map.get("outletCode"));
                    hashMap.put("OutletStatus", map.get("outletStatus"));
                    hashMap.put("OutletImage", map.get("encodedImage"));
                    hashMap.put("Lat", map.get("lat"));
                    hashMap.put("Lng", map.get("lon"));
                    hashMap.put("OrderBy", "");
                    hashMap.put("Comment", map.get("comment"));
                    hashMap.put("Timestamp", map.get("timestampImage"));
                    jsonArray.put(new JSONObject(hashMap));

                    devid = map.get("DeviceId");
                    String outletcode = map.get("outletCode");
                    String status = map.get("outletStatus");
                    sqLiteDatabase = userDb.getReadableDatabase();
                    // Serial numbers are looked up per outlet, and every outlet's serials are
                    // added to the one shared ItemDesc array.
                    List<HashMap> list = userDb.fetchUsedSerialNoOtherTbl(outletcode, sqLiteDatabase);
                    for (HashMap<String, String> map1 : list) {
                        hashMap1.put("Outlet", map1.get("outletCode"));
                        hashMap1.put("SerialNumber", map1.get("SerialNumber"));
                        hashMap1.put("PCode", map1.get("PCode"));
                        hashMap1.put("Point", map1.get("point"));
                        hashMap1.put("TimeStamp", map1.get("TimeStamp"));
                        jsonArray1.put(new JSONObject(hashMap1));
                    }


                }
                // The header fields are written only after the loop, so DeviceID is the DeviceId
                // of the last open outlet, and OutletStatus is always "1".
                jsonObject.put("DbName", userDetails.get(DB_NAME));
                jsonObject.put("UsedBy", userDetails.get("agentCode"));
                jsonObject.put("DeviceID", devid);
                jsonObject.put("OutletStatus", "1");
                jsonObject.put("OutletStatusDModels", jsonArray);
                jsonObject.put("ItemDesc", jsonArray1);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return jsonObject;
    }

    /**
     * Builds the body for closed outlets from the "Close" rows. Each entry has the same fields as
     * the open-outlet entries, but no serial-number list and no header fields. With no rows the
     * object stays empty, and the close request is not queued.
     */
    public JSONObject createJsonSerialNoClose() {
        serialNoListClose = new ArrayList<>();
        sqLiteDatabase = userDb.getReadableDatabase();
        serialNoListClose = userDb.fetchOutletImagePath("Close", sqLiteDatabase);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        HashMap<String, String> hashMap = new HashMap<>();
        if (serialNoListClose.size() > 0) {
            try {
                for (HashMap<String, String> map : serialNoListClose) {
                    hashMap.put("SalesmanId", userDetails.get("agentCode"));
                    hashMap.put("DbName", userDetails.get(DB_NAME));
                    hashMap.put("RouteCode", map.get("routecode"));
                    hashMap.put("OutletCode", map.get("outletCode"));
                    hashMap.put("OutletStatus", map.get("outletStatus"));
                    hashMap.put("OutletImage", map.get("encodedImage"));
                    hashMap.put("Lat", map.get("lat"));
                    hashMap.put("Lng", map.get("lon"));
                    hashMap.put("OrderBy", "");
                    hashMap.put("Comment", map.get("comment"));
                    hashMap.put("Timestamp", map.get("timestampImage"));
                    jsonArray.put(new JSONObject(hashMap));
                    jsonObject.put("OutletStatusDModels", jsonArray);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonObject;
    }

    /**
     * Requests the user's points with salesmanid as the UserID, and stores a successful result the
     * same way the download does. It runs on launch and again after each successful serial-number
     * or outlet-close upload. Failures and a false status are ignored.
     */
    public void pointUser() {
        String USERPOINT = localHostUrl.USERPOINT + "?DbName=" + userDetails.get(DB_NAME) + "&UserID=" + userDetails.get(SALESMAN_ID);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, USERPOINT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean status = object.getBoolean("status");
                    sqLiteDatabase = userDb.getReadableDatabase();
                    if (status) {
                        String result = object.getString("result");
                        global.result = result;
                        omsQrsharedPrefernece.savePonit(result);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        global.requestQueue(this).add(stringRequest);
    }

    /**
     * Returns the device identifier, or null. On API 26 and higher it returns null without the
     * phone-state permission; otherwise it tries getImei and falls back to getMeid when that is
     * null. On older versions it calls getDeviceId without a permission check here.
     */
    public String getDeviceIMEI() {
        deviceUniqueIdentifier = null;
        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // for devices having API level 26 (oreo) or higher
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            deviceUniqueIdentifier = tm.getImei();
            if (deviceUniqueIdentifier == null)
                deviceUniqueIdentifier = tm.getMeid();
        } else {
            // for previous versions
            deviceUniqueIdentifier = tm.getDeviceId();
        }

        return deviceUniqueIdentifier;
    }

    /**
     * On API 23+, asks only for the permissions still missing. The IMEI is read here only when all
     * three are already granted; otherwise onRequestPermissionsResult reads it after the grant.
     */
    private void checkRuntimePermissions() {
        // Below API 23, permissions are granted at install time, so the identifier is read at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int fineLocPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int phoneStatePerm = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            List<String> permissions = new ArrayList<String>();

            if (fineLocPerm != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (coarseLocPerm != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (phoneStatePerm != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!permissions.isEmpty()) {
                // The request code MY_RUNTIME_PERMISSIONS (105) is the one
                // onRequestPermissionsResult checks before reading the identifier.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), MY_RUNTIME_PERMISSIONS);
            } else {
                tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                IMEI_CODE = getDeviceIMEI();
            }
        } else {
            tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI_CODE = getDeviceIMEI();

        }
    }


    //Upload all data


    private void uploadDataOnServer() {
        RequestQueue requestQueue = global.requestQueue(this);

        // Has to run before the request is queued, because getBody reads objSerialNo only when
        // Volley sends the request.
        objSerialNo = createJsonSerialNo();

        String saveSerialNoUrl = localHostUrl.USESERIAL;

        Response.Listener<String> saveSerialNoSetSerialLestener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("saveSerialNoUrl", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    String result = jsonObject.getString("result");
                    // A true status marks the rows with status "2", deletes the "Open" used-serial
                    // rows and the second used-serial table, and refreshes the points. status and
                    // result must both be present in the response, or the catch below treats the
                    // upload as failed.
                    if (status) {
                        sqLiteDatabase = userDb.getReadableDatabase();
                        userDb.updateStatus("2", sqLiteDatabase);
                        userDb.deleteUsedSerialNoStatus("Open", sqLiteDatabase);
                        userDb.deleteUsedSerialNo2(sqLiteDatabase);
                        String [] array = result.split(",");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this,android.R.layout.simple_list_item_1, array);
                        // Both counters move together on every outcome, so a finished job always
                        // counts as completed. For example, with 2 jobs queued, the first reply
                        // gives completed=1, or 50% in showProgress.
                        sync_process_completed++;
                        sync_process_requested++;
                        pointUser();
                        updateProgress(UPLOAD_PRODUCT_WITH_SERIAL_NO, SYNC_STATUS_SUCCESS);
                    } else {
                        sync_process_requested++;
                        sync_process_completed++;
                        updateProgress(UPLOAD_PRODUCT_WITH_SERIAL_NO, SYNC_STATUS_FAILED);
                    }
                } catch (JSONException e1) {

                    // A body that is not JSON, or lacks status or result, counts as a failed
                    // upload.
                    e1.printStackTrace();
                    sync_process_requested++;
                    sync_process_completed++;
                    updateProgress(UPLOAD_PRODUCT_WITH_SERIAL_NO, SYNC_STATUS_FAILED);
                }
            }
        };

        Response.ErrorListener saveSerialNoSetErrorLestener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                sync_process_completed++;
                sync_process_requested++;
                // For an HTTP error that carries a body, the body is decoded with the charset from
                // its headers (UTF-8 if none is given) and logged when it parses as JSON. Every
                // branch, including the finally, ends with a FAILED status.
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                        Log.d("JSONERRORSAVEORDER", new JSONObject(res).toString());

                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        Log.d("ERRORSAVEORDER", "DECODE-ERROR");
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        Log.d("ERRORSAVEORDER", "DATA RETURNED ERROR");
                        e2.printStackTrace();
                    } finally {
                        updateProgress(UPLOAD_PRODUCT_WITH_SERIAL_NO, SYNC_STATUS_FAILED);
                    }
                } else {
                    updateProgress(UPLOAD_PRODUCT_WITH_SERIAL_NO, SYNC_STATUS_FAILED);
                }
            }
        };

        // POST with a JSON content type. The body is serialized from objSerialNo at send time, and
        // a null field sends no body.
        StringRequest saveSerialNoStringRequest = new StringRequest(Request.Method.POST, saveSerialNoUrl, saveSerialNoSetSerialLestener, saveSerialNoSetErrorLestener) {
            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return objSerialNo == null ? null : objSerialNo.toString().getBytes();
            }
        };

        //outlet close ...
         objSerialNoClose = createJsonSerialNoClose();

        String closeOutletStatusUrl = localHostUrl.OUTLET_STATUS;
        Response.Listener<String> closeOutletStatusLestener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("saveSerialNoUrl", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    String result = jsonObject.getString("result");
                    if (status) {
                        sqLiteDatabase = userDb.getReadableDatabase();
                        // Success deletes only the "Close" used-serial rows. The open-outlet data
                        // is left to its own request.
                        userDb.deleteUsedSerialNoStatus("Close", sqLiteDatabase);
                        String [] array = result.split(",");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this,android.R.layout.simple_list_item_1, array);
                        sync_process_requested++;
                        sync_process_completed++;
                        pointUser();
                        updateProgress(OUTLET_STATUS, SYNC_STATUS_SUCCESS);
                    } else {
                        sync_process_requested++;
                        sync_process_completed++;
                        updateProgress(OUTLET_STATUS, SYNC_STATUS_FAILED);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    sync_process_requested++;
                    sync_process_completed++;
                    updateProgress(OUTLET_STATUS, SYNC_STATUS_FAILED);
                }
            }
        };

        Response.ErrorListener closeOutletStatusErrorLestener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sync_process_completed++;
                sync_process_requested++;
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Log.d("JSONERRORSAVEORDER", new JSONObject(res).toString());

                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        Log.d("ERRORSAVEORDER", "DECODE-ERROR");
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        Log.d("ERRORSAVEORDER", "DATA RETURNED ERROR");
                        e2.printStackTrace();
                    } finally {
                        updateProgress(OUTLET_STATUS, SYNC_STATUS_FAILED);
                    }
                } else {
                    updateProgress(OUTLET_STATUS, SYNC_STATUS_FAILED);
                }
            }
        };

        StringRequest closeOutletStatusStringRequest = new StringRequest(Request.Method.POST, closeOutletStatusUrl, closeOutletStatusLestener, closeOutletStatusErrorLestener) {
            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return objSerialNoClose == null ? null : objSerialNoClose.toString().getBytes();
            }
        };

        //Create new Outlet JSON
        objectOutlet = objectSaveDataNewOutlet();

        // Create-outlet request. Its body is the "0"-status outlets gathered by
        // objectSaveDataNewOutlet.
        String saveOutletStatusUrl = localHostUrl.NEW_OUTLET_CREATE_URL;
        Response.Listener<String> saveNewOutletStatusLestener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success means the message differs, ignoring case, from one fixed failure
                    // text. optString returns "" when there is no message key, so a reply without
                    // a message counts as success. The inner check repeats the outer one.
                    if (!jsonObject.optString("message").equalsIgnoreCase("Something Worng.")) {
                        Log.e("successfully", "uploaded");
                        if (!jsonObject.optString("message").equalsIgnoreCase("Something Worng.")) {
                            SQLiteDatabase writableDatabase = userDb.getWritableDatabase();
                            // Deletes the status "0" rows, the same ones fetchOutletNew("0") read
                            // to build the body.
                            userDb.deleteNewOutletStatus("0", writableDatabase);
                            sync_process_completed++;
                            sync_process_requested++;
                            updateProgress(NEW_OUTLET_CREATE_MSG, SYNC_STATUS_SUCCESS);
                        } else {
                            sync_process_completed++;
                            sync_process_requested++;
                            updateProgress(NEW_OUTLET_CREATE_MSG, SYNC_STATUS_FAILED);
                        }
                    } else {
                        sync_process_completed++;
                        sync_process_requested++;
                        updateProgress(NEW_OUTLET_CREATE_MSG, SYNC_STATUS_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sync_process_completed++;
                    sync_process_requested++;
                    updateProgress(NEW_OUTLET_CREATE_MSG, SYNC_STATUS_FAILED);
                }

            }
        };

        Response.ErrorListener saveNewOutletStatusErrorLestener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sync_process_completed++;
                sync_process_requested++;
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                        Log.d("JSONERRORSAVENEWOUTLET", new JSONObject(res).toString());

                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        Log.d("ERRORSAVENEWOUTLET", "DECODE-ERROR");
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        Log.d("ERRORSAVENEWOUTLET", "DATA RETURNED ERROR");
                        e2.printStackTrace();
                    } finally {
                        updateProgress(NEW_OUTLET_CREATE_MSG, SYNC_STATUS_FAILED);
                    }
                } else {
                    // Error. For example, maybe your phone is not connected to the
                    // internet at the moment.
                    updateProgress(NEW_OUTLET_CREATE_MSG, SYNC_STATUS_FAILED);

                }
            }
        };

        StringRequest saveNewOutletStringRequest = new StringRequest(Request.Method.POST, saveOutletStatusUrl, saveNewOutletStatusLestener, saveNewOutletStatusErrorLestener) {
            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Encoded explicitly as UTF-8 to match the declared content type. If the
                    // encoding is unavailable, the event is logged and no body is sent.
                    return objectOutlet == null ? null : objectOutlet.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", objectOutlet, "utf-8");
                    return null;
                }
            }
        };


        // Edit Outlet Start //
        addedOutletEditPayload = createJsonEditOutlets();

        String editOutletStatusUrl = localHostUrl.OUTLET_UPDATE_URL;
        Response.Listener<String> editOutletStatusLestener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.optString("message").equalsIgnoreCase("Something Worng.")) {
                        Log.d("SERVERRES OutletEdit",response);
                        SQLiteDatabase writableDatabase = userDb.getWritableDatabase();
                        // Deletes the status "1" rows, which are the edited outlets
                        // fetchOutletNew("1") supplied to the body.
                        userDb.deleteNewOutletStatus("1", writableDatabase);
                        sync_process_completed++;
                        sync_process_requested++;
                        updateProgress(EDIT_OUTLET_MSG, SYNC_STATUS_SUCCESS);
                    } else {
                        sync_process_completed++;
                        sync_process_requested++;
                        updateProgress(EDIT_OUTLET_MSG, SYNC_STATUS_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sync_process_completed++;
                    sync_process_requested++;
                    updateProgress(EDIT_OUTLET_MSG, SYNC_STATUS_FAILED);
                }

            }
        };

        Response.ErrorListener editOutletStatusErrorLestener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sync_process_completed++;
                sync_process_requested++;
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                        Log.d("JSONERRORSAVEEDITOUTLET", new JSONObject(res).toString());

                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        Log.d("ERRORSAVEEDITOUTLET", "DECODE-ERROR");
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        Log.d("ERRORSAVEEDITOUTLET", "DATA RETURNED ERROR");
                        e2.printStackTrace();
                    } finally {
                        updateProgress(EDIT_OUTLET_MSG, SYNC_STATUS_FAILED);
                    }
                } else {
                    // Error. For example, maybe your phone is not connected to the
                    // internet at the moment.
                    updateProgress(EDIT_OUTLET_MSG, SYNC_STATUS_FAILED);

                }
            }
        };

        StringRequest editOutletStatusStringRequest = new StringRequest(Request.Method.POST, editOutletStatusUrl, editOutletStatusLestener, editOutletStatusErrorLestener) {
            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return addedOutletEditPayload == null ? null : addedOutletEditPayload.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", addedOutletEditPayload, "utf-8");
                    return null;
                }
            }
        };
        // Edit Outlet END //



        Boolean statusSerial = false;
        // Each flag is true only when its body holds a non-empty array. A body built from zero
        // rows has no array key, so getJSONArray throws, the catch logs it, and the flag stays
        // false. For example, no closed outlets means statusSerial is false and the close request
        // is never queued.
        try {
            JSONArray array = objSerialNoClose.getJSONArray("OutletStatusDModels");
            long size = array.length();
            statusSerial = size > 0 ? true : false;
            Log.d("STATUSSEMPTY OUTLET", String.valueOf(statusSerial));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Boolean statusSerialOpenOutlet = false;
        try {
            JSONArray openOutlet = objSerialNo.getJSONArray("OutletStatusDModels");
            long size = openOutlet.length();
            statusSerialOpenOutlet = size > 0 ? true : false;
            Log.d("STATUSSEMPTY OUTLET", String.valueOf(statusSerialOpenOutlet));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Boolean statusNewOutlet = false;
        try {
            // objectSaveDataNewOutlet adds objLedgerDetails only inside its loop, so zero new
            // outlets leads to this catch.
            JSONArray addOut = objectOutlet.getJSONArray("objLedgerDetails");
            long size = addOut.length();
            statusNewOutlet = size > 0 ? true : false;
            Log.d("STATUSSEMPTY OUTLET", String.valueOf(statusNewOutlet));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Boolean edit_status_outlet = false;
        try {
            JSONArray editOutlet = addedOutletEditPayload.getJSONArray("objLedgerDetails");
            long size = editOutlet.length();
            edit_status_outlet = size > 0 ? true : false;
            Log.d("STATUSSEMPTY EDIT OULET", String.valueOf(edit_status_outlet));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressMsg = new HashMap<>();
        // The chained assignment sets all three counters to 0 after the bodies are built but
        // before any request is queued. This keeps callbacks from this round counting from zero.
        sync_process_count = sync_process_requested = sync_process_completed = 0;

        // Each queued job adds an INPROGRESS line and raises sync_process_count by one. For
        // example, closed outlets plus one edit give a count of 2 and two lines in the dialog.
        if (statusSerial) {
            progressMsg.put(OUTLET_STATUS, SYNC_STATUS_DEFAULT_MSG);
            sync_process_count++;
            requestQueue.add(closeOutletStatusStringRequest);
        }

        if (statusSerialOpenOutlet) {
            progressMsg.put(UPLOAD_PRODUCT_WITH_SERIAL_NO, SYNC_STATUS_DEFAULT_MSG);
            sync_process_count++;
            requestQueue.add(saveSerialNoStringRequest);
        }
        if (statusNewOutlet) {
            progressMsg.put(NEW_OUTLET_CREATE_MSG, SYNC_STATUS_DEFAULT_MSG);
            sync_process_count++;
            requestQueue.add(saveNewOutletStringRequest);
        }
        if (edit_status_outlet) {
            progressMsg.put(EDIT_OUTLET_MSG, SYNC_STATUS_DEFAULT_MSG);
            sync_process_count++;
            requestQueue.add(editOutletStatusStringRequest);
        }

        // progressMsg is empty exactly when none of the four jobs was queued.
        if (!progressMsg.isEmpty()) {
            showProgress();
        } else {
            nothingToSyncMsg();
        }


    }

    //save new outlet

    public JSONObject objectSaveDataNewOutlet() {
        // Builds the create-outlet body from the outlets stored with status "0", tagging each
        // entry "New" and taking AgentCode from salesmanid. The single map is copied into a new
        // JSONObject on each pass, so reusing it does not change earlier entries. With no rows the
        // object comes back without objLedgerDetails.
        SQLiteDatabase readableDatabase = userDb.getReadableDatabase();
        listOutlet = userDb.fetchOutletNew("0", readableDatabase);
        HashMap<String, String> stringHashMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        if (listOutlet.size() > 0) {
            try {
                for (HashMap<String, String> hashMap : listOutlet) {

                    stringHashMap.put("OutletCode", hashMap.get("outletCode"));
                    stringHashMap.put("DbName",userDetails.get(DB_NAME));
                    stringHashMap.put("OutletName", hashMap.get("OutletName"));
                    stringHashMap.put("Route", hashMap.get("RouteCode"));
                    stringHashMap.put("Address", hashMap.get("Address"));
                    stringHashMap.put("MobileNo", hashMap.get("MobileNo"));
                    stringHashMap.put("PhoneNo", hashMap.get("PhoneNo"));
                    stringHashMap.put("Email", hashMap.get("Email"));
                    stringHashMap.put("ContactPerson", hashMap.get("ContactPerson"));
                    stringHashMap.put("PanNo", hashMap.get("PanNo"));
                    stringHashMap.put("Latitude",hashMap.get("Latitude"));
                    stringHashMap.put("Longitude", hashMap.get("Longitude"));
                    stringHashMap.put("PriceTag", hashMap.get("PriceTag"));
                    stringHashMap.put("AgentCode", userDetails.get(SALESMAN_ID));
                    stringHashMap.put("Tag", "New"); // or EDIT
                    stringHashMap.put("OutletImage",hashMap.get("encodedImage"));
                    jsonArray.put(new JSONObject(stringHashMap));
                    jsonObject.put("objLedgerDetails", jsonArray);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }


    public JSONObject createJsonEditOutlets() {
        // Points the userDb field at a new helper on the application context and closes it once
        // the rows are read. The list is already in memory, so building the JSON after the close
        // needs no database.
        userDb = new UserDb(getApplicationContext());
        SQLiteDatabase readableDatabase = userDb.getReadableDatabase();
        List<HashMap> editedOutlets = userDb.fetchOutletNew("1", readableDatabase);
        userDb.close();

        Log.d("EditOutletAdd local db ", editedOutlets.toString());

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        HashMap<String, String> hashMap = new HashMap<>();
        try {

            // Entries have the same fields as the create-outlet entries but are tagged "EDIT". An
            // empty list still yields objLedgerDetails with an empty array.
            for (HashMap<String, String> map : editedOutlets) {

                hashMap.put("OutletCode", map.get("outletCode"));
                hashMap.put("DbName",userDetails.get(DB_NAME));
                hashMap.put("OutletName", map.get("OutletName"));
                hashMap.put("Route", map.get("RouteCode"));
                hashMap.put("Address", map.get("Address"));
                hashMap.put("MobileNo", map.get("MobileNo"));
                hashMap.put("PhoneNo", map.get("PhoneNo"));
                hashMap.put("Email", map.get("Email"));
                hashMap.put("ContactPerson", map.get("ContactPerson"));
                hashMap.put("PanNo", map.get("PanNo"));
                hashMap.put("Latitude",map.get("Latitude"));
                hashMap.put("Longitude", map.get("Longitude"));
                hashMap.put("PriceTag", map.get("PriceTag"));
                hashMap.put("AgentCode", userDetails.get(SALESMAN_ID));
                hashMap.put("Tag", "EDIT");
                hashMap.put("OutletImage",map.get("encodedImage"));
                jsonArray.put(new JSONObject(hashMap));

            }
            jsonObject.put("objLedgerDetails", jsonArray);

            Log.d("NewOutletAdd", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }





    /**
     * Shows or refreshes the single upload dialog. The percentage is completed divided by count,
     * times 100, then truncated; for example, 1 of 3 gives 33.33, shown as 33. progressMsg only
     * gets entries when a job is queued or a queued job reports back, so count is at least 1
     * whenever this body runs in the normal upload flow.
     */
    public final void showProgress() {
        if(!progressMsg.isEmpty()){
            if (uploadProgress == null) {
                uploadProgress = new ProgressDialog(MainActivity.this);
            }
            progressBarDrawable = getResources().getDrawable(R.drawable.tick_drawable);

            Log.d("COUNT", "TOTAL COUNT: " + sync_process_count);
            Log.d("COUNT", "REQUESTED: " + sync_process_requested);
            Log.d("COUNT", "COMPLETED: " + sync_process_completed);

            double djobscompleted = sync_process_completed;
            double djobscount = sync_process_count;
            // Done in doubles so that, for example, 1/3 does not become 0 through integer
            // division.
            double p = (djobscompleted / djobscount) * 100;
            int percentage = (int) p;
            Log.d("PERCENTAGE", "" + percentage);
            uploadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadProgress.setMax(100);

            String msg = mapToString(progressMsg);
            uploadProgress.setMessage(msg);

            uploadProgress.setCancelable(false);

            // The buttons must be set before show, because getButton returns null until the dialog
            // has been shown. The negative button dismisses the dialog and clears the field, so
            // the next call builds a new dialog.
            uploadProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "IN PROGRESS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadProgress = null;
                }
            });

            // The neutral button also dismisses the dialog and clears the field, then starts a
            // full download.
            uploadProgress.setButton(DialogInterface.BUTTON_NEUTRAL, "IN PROGRESS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadProgress = null;
                    fetchRouteFromServer();
                }
            });
            uploadProgress.show();
            // Both buttons are hidden after every redraw and shown again only when the counters
            // below allow it.
            uploadProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
            uploadProgress.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.INVISIBLE);

            uploadProgress.setProgress(percentage);

            // Once every queued job has reported, the buttons become "Ok" and "Fetch New Data".
            // For example, a count of 2 and a completed of 2 reaches this branch.
            if (sync_process_count <= sync_process_completed) {
                uploadProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                uploadProgress.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
                uploadProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setText("Ok");
                uploadProgress.getButton(DialogInterface.BUTTON_NEUTRAL).setText("Fetch New Data");

            } else if (sync_process_count <= sync_process_requested) {
                uploadProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                uploadProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setText("Try Again");

            }
        }
    }
    /**
     * Records one job's new status and redraws the dialog. Only the four known keys are stored;
     * any other label changes nothing, but the dialog is still redrawn.
     */
    public final void updateProgress(String req, String msg) {
        if (req.equals(UPLOAD_PRODUCT_WITH_SERIAL_NO)) {
            progressMsg.put(UPLOAD_PRODUCT_WITH_SERIAL_NO, msg);

        } else if (req.equals(EDIT_OUTLET_MSG)) {
            progressMsg.put(EDIT_OUTLET_MSG, msg);
        } else if (req.equals(NEW_OUTLET_CREATE_MSG)) {
            progressMsg.put(NEW_OUTLET_CREATE_MSG, msg);
        } else if (req.equals(OUTLET_STATUS)) {
            progressMsg.put(OUTLET_STATUS, msg);
        }
        showProgress();

    }
    /**
     * Joins the entries as "key:value" lines separated by newlines, with null keys or values
     * written as empty text. For example, one entry with key OUTLET_STATUS and a success value
     * gives "OUTLET CLOSE:☑ SYNCED". The line order follows the map's own iteration order.
     */
    public static String mapToString(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();

        for (String key : map.keySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("\n");
            }
            String value = map.get(key);
            stringBuilder.append((key != null ? key : ""));
            stringBuilder.append(":");
            stringBuilder.append(value != null ? value : "");
        }





        return stringBuilder.toString();
    }



    //clear data ...
    public void clearData() {
        // Deletes ten groups of local data one call after another. There is no transaction, so
        // each delete commits on its own. Logout and the drawer's clear item call this.
        sqLiteDatabase = userDb.getReadableDatabase();
        userDb.deleteUsedSerialNo(sqLiteDatabase);
        userDb.deleteUsedSerialNo2(sqLiteDatabase);
        userDb.clearRoutetData(sqLiteDatabase);  // clear route Table
        userDb.clearOutletData(sqLiteDatabase);  //clear outlet table
        userDb.deleteProductGroups(sqLiteDatabase);
        userDb.deleteItems(sqLiteDatabase); //clear items table
        userDb.deleteGiftCart(sqLiteDatabase);
        userDb.deleteCouponHistoryt(sqLiteDatabase);
        userDb.deleteOutletStatus(sqLiteDatabase);
        userDb.deleteNewOutlet(sqLiteDatabase);

    }


    @Override
    protected void onStart() {
        // Refreshes the cart badge whenever the screen becomes visible again, for example after
        // coming back from the cart.
        super.onStart();
        showCartPoint();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The badge is also refreshed on pause, so the count is re-read just before another screen
        // takes over.
        showCartPoint();
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. "yes" moves the whole task to the background
        // without finishing this activity, and "no" just closes the dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.logout_icon)
                .setTitle("Exit")
                .setMessage("Do you want to Exit from the App?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        moveTaskToBack(true);
                    }
                }).setNegativeButton("no", null)
                .show();
    }

    /**
     * Shown when no upload job was queued. "ok" only closes the dialog, while "Fetch New Data"
     * starts a full download.
     */
    public final void nothingToSyncMsg() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Nothing to Sync")
                .setMessage("Please add orders before syncing.")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("Fetch New Data", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        fetchRouteFromServer();
                    }
                })
                .show();
    }

    /**
     * Reads the identifier whatever the user chose. If phone-state access was denied on API 26 or
     * higher, getDeviceIMEI returns null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The device ID can be read once the phone-state permission has been granted.
        if (requestCode == MY_RUNTIME_PERMISSIONS) IMEI_CODE = getDeviceIMEI();
    }
}
