/*
 * Lets a user at an outlet pick a product, enter a serial of at least 16 characters, look it up in
 * a local SQLite store to show its points and used status, record it as consumed locally, and
 * later upload every locally consumed serial to a remote endpoint. onCreate wires the views and
 * listeners. The selected product (pCode, pDesc), the entered serial and the looked-up point live
 * in fields shared by getSearchData, insertSerialNoInLocal and the upload, so the stored point is
 * whatever the last lookup found. The sync menu item calls uploadSerialNo, which builds its body
 * through createJsonPdcReport and, when the server reports success, clears the local used rows and
 * lists the server's comma-separated result. The device identifier sent with the upload is read
 * once the runtime permissions are in place.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valdatia.omsbarcodescanner.global;
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.SpinnerSearchAdapter;
import com.valdatia.omsbarcodescanner.adapter.ToastCustomiseClass;
import com.valdatia.omsbarcodescanner.gps.GPSTracker;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.model.ProductWithSerialNoModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterBarCodeSerialNoValidationActivity extends AppCompatActivity {


    /**
     * Selected product's code and its spinner label, set only by the spinner listener; pDesc is
     * the full label, so it carries the code in parentheses after a line break.
     */
    String pCode,pDesc;
    SpinnerSearchAdapter adapter;
    EditText edt_serial_no;
    FloatingActionButton fab_report;
    LinearLayout layout_result;
    ListView listview_result;
    /**
     * IMEI_CODE is the device identifier sent as DeviceID in the upload; it stays null until
     * getDeviceIMEI succeeds.
     */
    String ePoint,ePdesc,IMEI_CODE;
    String eSerialNo;
    /**
     * point and status come from the last local lookup; point is also what insertSerialNoInLocal
     * stores with the serial.
     */
    String point,serialNo,status;
    Button btn_show_ponit, btn_consumepoitn;
    String outletCode;
    /**
     * The id and pdesc lists are parallel, so index i in one matches index i in the other; the
     * spinner position indexes both.
     */
    List<String> outlateName, listProductWithSerilaNoPdesc, listProductWithSerilaNoId;
    TextView txt_number_show, txt_used, txt_result;
    /**
     * Request code that ties the permission request here to the callback in
     * onRequestPermissionsResult.
     */
    private static final int MY_RUNTIME_PERMISSIONS = 105;
    private String deviceUniqueIdentifier = null;
    private TelephonyManager tm;
    HashMap<String, String> userDetails;
    SQLiteDatabase sqLiteDatabase;
    List<ProductWithSerialNoModel> listProductWithSerilaNo;
    UserDb userDb;
    /**
     * Upload body is kept in a field so the request's getBody override can read it after
     * uploadSerialNo returns.
     */
    Object objSerialNo;
    SearchableSpinner spn_product;
    OmsQrsharedPrefernece omsQrsharedPrefernece;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_bar_code);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        omsQrsharedPrefernece = new OmsQrsharedPrefernece(EnterBarCodeSerialNoValidationActivity.this);
        userDetails = omsQrsharedPrefernece.getUserDetails();
        listProductWithSerilaNoPdesc = new ArrayList<String>();
        listProductWithSerilaNoId = new ArrayList<String>();
        spn_product = findViewById(R.id.spn_product);
        txt_number_show = findViewById(R.id.txt_number_show);
        txt_used = findViewById(R.id.txt_used);
        txt_result = findViewById(R.id.txt_result);
        listview_result = findViewById(R.id.listview_result);
        edt_serial_no = findViewById(R.id.edt_serial_no);
        btn_show_ponit = findViewById(R.id.btn_show_ponit);
        btn_consumepoitn = findViewById(R.id.btn_consumepoitn);
        layout_result = findViewById(R.id.layout_result);
        fab_report = findViewById(R.id.fab_report);
        txt_number_show.setVisibility(View.GONE);
        txt_used.setVisibility(View.GONE);
        spn_product.setTitle("Choose");
        spn_product.setPositiveButton("Cancel");
        userDb = new UserDb(EnterBarCodeSerialNoValidationActivity.this);
        Intent intent = getIntent();
        // The outlet code filters the local lookup and is stored with every consumed serial.
        outletCode = intent.getStringExtra("outletCode");
        outlateName = intent.getStringArrayListExtra("outlateName");
        // Each name in turn becomes the title, so the last one in the list is what stays; an empty
        // list leaves the title unchanged.
        for (int i = 0; i < outlateName.size(); i++) {
            getSupportActionBar().setTitle(outlateName.get(i).toString());
        }
        sqLiteDatabase = userDb.getReadableDatabase();
        listProductWithSerilaNo = new ArrayList<>();
        // Product rows from the local table; they feed both the spinner labels and the parallel
        // code list.
        listProductWithSerilaNo = userDb.getProductWithSerialNo(sqLiteDatabase);
        adapter = new SpinnerSearchAdapter(EnterBarCodeSerialNoValidationActivity.this, listProductWithSerilaNo);
        layout_result.setVisibility(View.GONE);
        // Consume starts greyed out; only a lookup with a valid serial turns it on again.
        btn_consumepoitn.setClickable(false);
        btn_consumepoitn.setBackgroundResource(R.drawable.btn_shadow_low);
        Toast.makeText(this, "" + outletCode, Toast.LENGTH_SHORT).show();
        edt_serial_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_number_show.setVisibility(View.GONE);
                txt_used.setVisibility(View.GONE);
                btn_consumepoitn.setClickable(false);
                btn_consumepoitn.setBackgroundResource(R.drawable.btn_shadow_low);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Requests location and phone-state permissions; if they are already granted the device
        // identifier is read right away.
        checkRuntimePermissions();


        // Builds the parallel lists, e.g. code "P01" with description "Oil" gives id "P01" and
        // label "Oil\n(P01)".
        for(ProductWithSerialNoModel productWithSerialNoModel: listProductWithSerilaNo){
            String pCode=productWithSerialNoModel.getPCode();
            String pDesc=productWithSerialNoModel.getPDesc();
            listProductWithSerilaNoId.add(pCode);
            listProductWithSerilaNoPdesc.add(pDesc+"\n(" +pCode+")");
        }

        // With a pDesc extra the spinner offers only that one entry; to resolve to a product it
        // must equal a built label exactly, including the code suffix, or indexOf returns -1 and
        // pCode and pDesc keep their previous values.
        ePdesc=getIntent().getStringExtra("pDesc");
        if (ePdesc!=null){
            List<String> eProductPd=new ArrayList<String>();
            eProductPd.add(ePdesc);
            ArrayAdapter<String>eAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,eProductPd);
            spn_product.setAdapter(eAdapter);
        }
        else {
            ArrayAdapter<String>aAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,listProductWithSerilaNoPdesc);
            spn_product.setAdapter(aAdapter);
        }

        spn_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the two parallel lists built from the local product table. With a
                // pDesc extra the spinner holds only that entry, so its product is found by its label.
                if (ePdesc != null) position = listProductWithSerilaNoPdesc.indexOf(ePdesc);
                if (position < 0) return;
                // Both values are read from the same position of the parallel lists, keeping code
                // and label in step.
                pDesc=listProductWithSerilaNoPdesc.get(position).toString();
                pCode=listProductWithSerilaNoId.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_show_ponit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input must be non-empty and at least 16 characters long; e.g. 15
                // characters is refused with a toast, 16 or more goes on.
                serialNo = edt_serial_no.getText().toString().trim();
                if (serialNo.isEmpty() || serialNo.equals("") || serialNo == null) {
                    ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Please Enter Valid Serial No.", "");
                } else {
                    if (serialNo.length() < 16) {
                        ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Please enter maximum no. 16", "");
                    } else {
                        // Shows the result views and enables consume before the lookup runs;
                        // getSearchData may grey consume again for a used, unknown or already
                        // consumed serial.
                        txt_number_show.setVisibility(View.VISIBLE);
                        txt_used.setVisibility(View.VISIBLE);
                        layout_result.setVisibility(View.GONE);
                        btn_consumepoitn.setClickable(true);
                        btn_consumepoitn.setBackgroundResource(R.drawable.btn_consume);
                        getSearchData();
                    }
                }
            }
        });


        btn_consumepoitn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the show button, repeated because the field may have changed
                // since the lookup.
                serialNo = edt_serial_no.getText().toString().trim();
                if (serialNo.isEmpty() || serialNo.equals("") || serialNo == null) {
                    ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Please Enter Valid Serial No.", "");
                } else {
                    if (serialNo.length() < 16) {
                        ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Please enter maximum no. 16", "");
                    } else {
                        // Stores the serial first, then clears the field; the clear fires the text
                        // watcher, which hides the result and greys consume again.
                        insertSerialNoInLocal();
                        edt_serial_no.setText("");
                        txt_number_show.setVisibility(View.GONE);
                        txt_used.setVisibility(View.GONE);
                    }
                }
            }
        });

        fab_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen opens only if the local query for "Open" rows returns at least
                // one row; otherwise the user is told to insert a serial first.
                sqLiteDatabase = userDb.getReadableDatabase();
                List<HashMap> userHashMapList = userDb.fetchOutletImagePath("Open", sqLiteDatabase);
                if (userHashMapList.size() > 0) {
                    Intent i1 = new Intent(EnterBarCodeSerialNoValidationActivity.this, ShowAllInsertedSerialNoActivity.class);
                    // The outlet names are passed on so the next screen can show the same outlet
                    // context.
                    i1.putStringArrayListExtra("outlateName", (ArrayList<String>) outlateName);
                    startActivity(i1);
                } else {
                    ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Please Insert Serial No.", "");
                }
            }
        });


    }

    /**
     * Stores the serial as consumed and disables consume; a later lookup of it is refused.
     */
    private void insertSerialNoInLocal() {
        // Writes outlet, product code and label, the point from the last lookup, the serial and
        // the current date-time from GPSTracker into the used-serial table that the upload later
        // reads.
        sqLiteDatabase = userDb.getWritableDatabase();
        userDb.insertUsedSerialNoOtherTbl(outletCode, pCode, pDesc, point, serialNo, new GPSTracker(this).getDateTime(), sqLiteDatabase);
        ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Serial No. Successfully Inserted In Local DataBase.", "");
        // Greying consume stops the same lookup from being stored twice without a new lookup.
        btn_consumepoitn.setClickable(false);
        btn_consumepoitn.setBackgroundResource(R.drawable.btn_shadow_low);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the action bar behaves like the back key and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Looks up the entered serial for the current outlet and selected product in the local store
     * and updates the result views; it reads pCode, serialNo and outletCode from fields, so they
     * must be set before it runs.
     */
    public void getSearchData() {
        sqLiteDatabase = userDb.getReadableDatabase();
        List<ProductWithSerialNoModel> productWithSerialNoModel = userDb.getProductWithSerialNoValidate(outletCode,
                pCode, serialNo, sqLiteDatabase);
        // Serials already recorded as consumed locally; a match here is checked before the product
        // rows and overrides them.
        List<String> serialNos = userDb.fetchUsedSerialNoForValidation(sqLiteDatabase);
        if (serialNos.contains(serialNo)) {
            // An already consumed serial clears the input and leaves consume disabled.
            edt_serial_no.setText("");
            btn_consumepoitn.setClickable(false);
            btn_consumepoitn.setBackgroundResource(R.drawable.btn_shadow_low);
            ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "This serial no. already exits", "");
        } else {
            // When several rows match, the loop keeps the status and point of the last one.
            for (ProductWithSerialNoModel productWithSerialNoModel1 : productWithSerialNoModel) {
                status = productWithSerialNoModel1.getUsedStatus();
                point = productWithSerialNoModel1.getPoint();
            }
            if (productWithSerialNoModel.size() > 0) {
                // Only "UnUsed" and "Used" change the views; any other status leaves them as the
                // show button set them, with consume enabled.
                if (status.equals("UnUsed")) {
                    txt_used.setVisibility(View.GONE);
                    txt_number_show.setVisibility(View.VISIBLE);
                    txt_number_show.setTextColor(Color.GREEN);
                    txt_number_show.setText(point);
                    // Hides the soft keyboard so the green point is not covered.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    btn_consumepoitn.setBackgroundResource(R.drawable.btn_consume);
                }
                else if(status.equals("Used")){
                    // A serial marked used shows its point in red and cannot be consumed.
                    btn_consumepoitn.setClickable(false);
                    btn_consumepoitn.setBackgroundResource(R.drawable.btn_shadow_low);
                    txt_used.setText("This serial no. used");
                    txt_used.setTextColor(Color.RED);
                    txt_number_show.setTextColor(Color.RED);
                    txt_number_show.setVisibility(View.VISIBLE);
                    txt_number_show.setText(point);
                }
            } else {
                // No matching row: the point view is hidden and consume disabled.
                txt_used.setText("Not found serail no.!");
                txt_used.setTextColor(Color.RED);
                txt_number_show.setVisibility(View.GONE);
                btn_consumepoitn.setClickable(false);
                btn_consumepoitn.setBackgroundResource(R.drawable.btn_shadow_low);
            }
        }
    }

    /**
     * Returns the device identifier or null; each call first resets the cached value.
     */
    public String getDeviceIMEI() {
        deviceUniqueIdentifier = null;
        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // From API 26 getImei and getMeid need READ_PHONE_STATE, so without it the method returns
        // null at once; older versions use getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            deviceUniqueIdentifier = tm.getImei();
            // fall back to the MEID on devices without an IMEI
            if (null == deviceUniqueIdentifier) {
                deviceUniqueIdentifier = tm.getMeid();
            }

        } else {
            deviceUniqueIdentifier = tm.getDeviceId();
        }
        return deviceUniqueIdentifier;
    }


    /**
     * On API 23 and up only missing permissions are requested, and the identifier is then read in
     * onRequestPermissionsResult; if nothing is missing, or below API 23, it is read here
     * directly.
     */
    private void checkRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int access_fine_location = ContextCompat.checkSelfPermission(EnterBarCodeSerialNoValidationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            int access_coarse_location = ContextCompat.checkSelfPermission(EnterBarCodeSerialNoValidationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int phone_state = ContextCompat.checkSelfPermission(EnterBarCodeSerialNoValidationActivity.this, Manifest.permission.READ_PHONE_STATE);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (access_fine_location != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (access_coarse_location != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (phone_state != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                // The list is turned into an array of exactly its size, e.g. two missing
                // permissions give a two-element request.
                ActivityCompat.requestPermissions(EnterBarCodeSerialNoValidationActivity.this,
                        listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        MY_RUNTIME_PERMISSIONS);
            } else {
                tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                IMEI_CODE=getDeviceIMEI();
            }

        } else {
            tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI_CODE=getDeviceIMEI();
        }

    }

    /**
     * Sends every locally consumed serial to the server in one POST and shows the reply.
     */
    public void uploadSerialNo() {
        objSerialNo = createJsonPdcReport();
        // Nothing stored means no request; createJsonPdcReport has already told the user.
        if (objSerialNo == null) return;
        String upLoadSerialUrl = "http://10.10.10.123:802/api/productpoint/UseSerial";
        StringRequest saveSerialNo = new StringRequest(Request.Method.POST, upLoadSerialUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("saveSerialNoUrl", response);
                try {
                    JSONObject rootObj = new JSONObject(response);
                    // getBoolean and getString throw JSONException when a key is missing or has
                    // the wrong type, which lands in the catch below.
                    boolean status = rootObj.getBoolean("status");
                    String result = rootObj.getString("result");
                    if (status == true) {
                        sqLiteDatabase = userDb.getReadableDatabase();
                        // On success the local used rows are deleted so the next sync does not
                        // send them again.
                        userDb.deleteUsedSerialNo2(sqLiteDatabase);
                        // The result text is split on commas into list rows, e.g. "A12,B34" gives
                        // two rows "A12" and "B34".
                        String[] results=result.split(",");
                        ArrayAdapter<String>listAdapter=new ArrayAdapter<String>(EnterBarCodeSerialNoValidationActivity.this,android.R.layout.simple_list_item_1,results);
                        listview_result.setAdapter(listAdapter);
                        layout_result.setVisibility(View.VISIBLE);
                        ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Serial No. Successfully Inserted In Remote Server.", "");
                    } else {
                        ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Not Serial No. Successfully Inserted In Remote Server.", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Not Serial No. Successfully Inserted In Remote Server.", "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure shows the same toast; only the logging below depends on the error
                // type.
                ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this, "Not Serial No. Successfully Inserted In Remote Server.", "");
                NetworkResponse networkResponse = error.networkResponse;
                // Only server errors that carry a response body are decoded and logged.
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        // The body is decoded with the charset named in the response headers,
                        // falling back to UTF-8.
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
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
        }) {
            @Override
            public String getBodyContentType() {
                // Tells the server the body is JSON in UTF-8.
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The JSON text is encoded with the platform default charset, which on Android is
                // UTF-8, matching the declared content type.
                return objSerialNo == null ? null : objSerialNo.toString().getBytes();
            }
        };

        // Each upload goes on the app's one request queue.
        RequestQueue saveSerialNoQueue = global.requestQueue(EnterBarCodeSerialNoValidationActivity.this);
        saveSerialNoQueue.add(saveSerialNo);
    }


    /**
     * Builds the upload body from every locally stored used serial, for example
     * {"DbName":..,"UsedBy":..,"DeviceID":..,"ItemDesc":[{"PCode":"P01","SerialNumber":"..."}]}.
     * With no such rows it returns null, and nothing is uploaded.
     */
    public Object createJsonPdcReport() {
        List<String> listPDCData = new ArrayList<String>();
        sqLiteDatabase = userDb.getReadableDatabase();
        // Every row in the used-serial table becomes one ItemDesc entry.
        List<HashMap> userHashMapList = userDb.fetchAllUsedSerialNoOtherTbl(sqLiteDatabase);
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // One map is reused for all rows; building a JSONObject from it copies the current
        // entries, so each array element keeps its own code and serial.
        HashMap<String, String> upDateMap = new HashMap<String, String>();
        if (userHashMapList.size() > 0) {
            try {
                for (HashMap<String, String> acutalUpdatedMap : userHashMapList) {
                    String PWDid = acutalUpdatedMap.get("PCode");
                    String PDesc = acutalUpdatedMap.get("SerialNumber");
                    upDateMap.put("PCode", PWDid);
                    upDateMap.put("SerialNumber",PDesc);
                    jsonArray.put(new JSONObject(upDateMap));
                }
                // DbName and UsedBy come from the user details stored in shared preferences.
                object.put("DbName", userDetails.get("dbname"));
                object.put("UsedBy", userDetails.get("userCode"));
                // If IMEI_CODE is still null, JSONObject.put removes the key, so the body has no
                // DeviceID at all.
                object.put("DeviceID", IMEI_CODE);
                object.put("ItemDesc", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            ToastCustomiseClass.showCustomAlert(EnterBarCodeSerialNoValidationActivity.this,"No serial no. available for insert data. Please check the serial no.","");
        }
        // The size is checked again so a non-empty table returns the object even if a put failed
        // part way.
        return userHashMapList.size() > 0 ? object : null;
    }


    /**
     * Asks the server directly for the point and used status of the selected product and entered
     * serial, and updates the same result views as the local lookup.
     */
    public void showProductPoint() {

        // Product code and serial are appended to the query string as they are, without URL
        // encoding.
        String productPoint = "http://10.10.10.111:802/api/productpoint/ProductPoint?DbName=GLOB01&PCode="
                + pCode + "&SerialNumber=" + serialNo;
        StringRequest getPointRequest = new StringRequest(Request.Method.GET, productPoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject rootObj = new JSONObject(response);
                    boolean status = rootObj.getBoolean("status");
                    // A true status carries a result object with Point and UsedStatus; a false one
                    // means no product matches the serial.
                    if (status == true) {
                        JSONObject result = rootObj.getJSONObject("result");
                        String point = result.getString("Point");
                        String usedStatus = result.getString("UsedStatus");
                        // "UnUsed" shows the point in green; any other value shows the used
                        // message in red, disables consume and leaves the point text as it was.
                        if (usedStatus.equals("UnUsed")) {
                            txt_used.setVisibility(View.GONE);
                            txt_number_show.setVisibility(View.VISIBLE);
                            txt_number_show.setTextColor(Color.GREEN);
                            txt_number_show.setText(point);
                            Toast.makeText(EnterBarCodeSerialNoValidationActivity.this, "This product unused", Toast.LENGTH_SHORT).show();
                        } else {
                            btn_consumepoitn.setClickable(false);
                            txt_used.setText("This product used");
                            txt_used.setTextColor(Color.RED);
                            txt_number_show.setTextColor(Color.RED);
                            txt_number_show.setVisibility(View.VISIBLE);

                        }
                    } else {
                        txt_used.setText("No match this serial with product");
                        txt_used.setTextColor(Color.RED);
                        txt_number_show.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, leaving the views unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are shown as the error's text in a short toast.
                Toast.makeText(EnterBarCodeSerialNoValidationActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue getPointRequestQueue = global.requestQueue(EnterBarCodeSerialNoValidationActivity.this);
        getPointRequestQueue.add(getPointRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own, so the menu holds only what the base class provides.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The sync item is the only way the shown code starts an upload.
        if (id == R.id.action_sync) {
            uploadSerialNo();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed to the base class first, then handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The device ID can be read once the phone-state permission has been granted.
        if (requestCode == MY_RUNTIME_PERMISSIONS) IMEI_CODE = getDeviceIMEI();
    }
}
