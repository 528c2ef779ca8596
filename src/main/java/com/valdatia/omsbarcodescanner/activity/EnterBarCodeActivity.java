/*
 * Lets a user pick a product, enter a serial number, check it against local SQLite data held by
 * UserDb, record it as used, and later send all recorded serials to a server. The intent extras
 * (outlet, route, outlet names and an optional product label) set up the screen. The spinner's
 * selection listener fills the shared fields pCode, pDesc and point, which the show and consume
 * buttons then read together with serialNo taken from the text field. The show button runs
 * getSearchData to decide whether consuming is allowed, and the consume button writes a row
 * through insertSerialNoInLocal. The sync menu item sends every stored row through uploadSerialNo
 * and clears them on success. checkRuntimePermissions runs at startup so IMEI_CODE can be filled,
 * either at once or in onRequestPermissionsResult, before an upload builds its body.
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

/**
 * Keeps the whole screen's state in fields shared by its listeners and its Volley callbacks, which
 * are delivered on the main thread.
 */
public class EnterBarCodeActivity extends AppCompatActivity {

    /**
     * Products loaded from the local database; the three string lists below are built from it in
     * the same order, so one spinner position indexes all of them.
     */
    List<ProductWithSerialNoModel> listProductWithSerilaNo;
    List<String> listProductWithSerilaNoPdesc;
    List<String> listProductWithSerilaNoId;
    /**
     * Point values kept as strings and shown directly in txt_number_show.
     */
    List<String> listProductWithSerilaNoPoint;

    SearchableSpinner spn_product;
    TextView txt_number_show, txt_used, txt_result;

    Button btn_show_ponit, btn_consumepoitn;

    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String, String> userDetails;
    SpinnerSearchAdapter adapter;

    FloatingActionButton fab_report;


    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;
    EditText edt_serial_no;
    /**
     * pCode, pDesc and point come from the spinner selection, and point may later be replaced by
     * getSearchData; serialNo is re-read from the text field on each button press; ePdesc holds
     * the optional pDesc extra.
     */
    String outletCode, pDesc, point, status, pCode, routecode, serialNo, timestampImage, encodedImage, ePdesc, eSerialNo;
    List<String> outlateName;

    private TelephonyManager tm;
    private String deviceUniqueIdentifier = null;


    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_RUNTIME_PERMISSIONS = 105;
    GPSTracker gpsTracker;

    /**
     * Device identifier sent as DeviceID in the upload body; it stays null until getDeviceIMEI
     * returns a value.
     */
    String IMEI_CODE;
    ListView listview_result;
    LinearLayout layout_result;
    /**
     * Request body built by uploadSerialNo and read back by the request's getBody, so it must be
     * set before the request is queued.
     */
    Object objSerialNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_bar_code);

        // The up arrow enabled here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        omsQrsharedPrefernece = new OmsQrsharedPrefernece(EnterBarCodeActivity.this);
        userDetails = omsQrsharedPrefernece.getUserDetails();

        listProductWithSerilaNoPdesc = new ArrayList<>();
        listProductWithSerilaNoId = new ArrayList<>();
        listProductWithSerilaNoPoint = new ArrayList<>();
        spn_product = (SearchableSpinner) findViewById(R.id.spn_product);
        txt_number_show = (TextView) findViewById(R.id.txt_number_show);
        txt_used = (TextView) findViewById(R.id.txt_used);
        txt_result = (TextView) findViewById(R.id.txt_result);
        listview_result = (ListView) findViewById(R.id.listview_result);

        edt_serial_no = (EditText) findViewById(R.id.edt_serial_no);
        btn_show_ponit = (Button) findViewById(R.id.btn_show_ponit);
        btn_consumepoitn = (Button) findViewById(R.id.btn_consumepoitn);
        layout_result = (LinearLayout) findViewById(R.id.layout_result);
        fab_report = (FloatingActionButton) findViewById(R.id.fab_report);
        txt_used.setVisibility(View.GONE);
        spn_product.setTitle("Choose");
        spn_product.setPositiveButton("Cancel");
        userDb = new UserDb(EnterBarCodeActivity.this);
        gpsTracker = new GPSTracker(this);

        Intent intent = getIntent();
        outletCode = intent.getStringExtra("outletCode");
        routecode = intent.getStringExtra("routecode");
        encodedImage = intent.getStringExtra("encodedImage");
        timestampImage = intent.getStringExtra("timestampImage");
        // The outlet name list is expected to be present in the intent, because the loop below
        // reads its size.
        outlateName = intent.getStringArrayListExtra("outlateName");

        // Each pass overwrites the title, so the bar ends up showing the last outlet name; an
        // empty list leaves the default title in place.
        for (int i = 0; i < outlateName.size(); i++) {
            getSupportActionBar().setTitle(outlateName.get(i).toString());
        }

        sqLiteDatabase = userDb.getReadableDatabase();
        listProductWithSerilaNo = new ArrayList<ProductWithSerialNoModel>();
        // The empty list created on the previous line is replaced by the list returned from the
        // database.
        listProductWithSerilaNo = userDb.getProductWithSerialNo(sqLiteDatabase);

        adapter = new SpinnerSearchAdapter(EnterBarCodeActivity.this, listProductWithSerilaNo);
        layout_result.setVisibility(View.GONE);

        edt_serial_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Called before any upload can need IMEI_CODE; when all three permissions are already
        // held, the identifier is read immediately.
        checkRuntimePermissions();


        // Builds each spinner label as description plus code, so pDesc "Cable" with pCode "P01"
        // becomes "Cable\n(P01)".
        for (ProductWithSerialNoModel productWithSerialNoModel : listProductWithSerilaNo) {
            String pCode = productWithSerialNoModel.getPCode();
            String pDesc = productWithSerialNoModel.getPDesc();
            String point = productWithSerialNoModel.getPoint();
            listProductWithSerilaNoId.add(pCode);
            listProductWithSerilaNoPoint.add(point);
            listProductWithSerilaNoPdesc.add(pDesc + "\n(" + pCode + ")");
        }

        // When a pDesc extra is supplied, the spinner shows only that one entry instead of the
        // whole product list.
        ePdesc = getIntent().getStringExtra("pDesc");
        if (ePdesc != null) {
            List<String> empPdesc = new ArrayList<>();
            empPdesc.add(ePdesc);
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(EnterBarCodeActivity.this, android.R.layout.simple_dropdown_item_1line, empPdesc);
            spn_product.setAdapter(stringArrayAdapter);
        } else {
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(EnterBarCodeActivity.this, android.R.layout.simple_dropdown_item_1line, listProductWithSerilaNoPdesc);
            spn_product.setAdapter(stringArrayAdapter);
        }

        spn_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Cleared first so that a selection which returns early below does not keep the
                // point of an earlier product.
                point = null;
                // With a pDesc extra the spinner holds only that entry, so its product is found by
                // its label in the full list.
                if (ePdesc != null) position = listProductWithSerilaNoPdesc.indexOf(ePdesc);
                // A position of -1 occurs when the extra does not match any label exactly, for
                // example an extra of "Cable" against the label "Cable\n(P01)"; pDesc and pCode
                // then keep their previous values.
                if (position < 0) return;

                pDesc = listProductWithSerilaNoPdesc.get(position).toString();
                pCode = (listProductWithSerilaNoId.get(position).toString());

                point = listProductWithSerilaNoPoint.get(position).toString();

                // The product's listed point is shown at once; getSearchData later replaces it
                // with the value from the serial lookup.
                txt_number_show.setText(String.valueOf(listProductWithSerilaNoPoint.get(position).toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_show_ponit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serialNo = edt_serial_no.getText().toString().trim();
                // Because of trim(), an entry made only of spaces also counts as empty.
                if ((serialNo.isEmpty()) || (serialNo.equals("")) || (serialNo == null)) {
                    ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this, "Please Enter Valid Serial No.", "");
                } else {
                    txt_number_show.setVisibility(View.VISIBLE);
                    txt_used.setVisibility(View.VISIBLE);
                    layout_result.setVisibility(View.GONE);
                    // Consume is re-enabled before the lookup so each check starts fresh;
                    // getSearchData disables it again for a serial that is already recorded, used
                    // or not found.
                    btn_consumepoitn.setClickable(true);
                    btn_consumepoitn.setBackgroundResource(R.drawable.btn_consume);
                    getSearchData();
                }
            }
        });

        btn_consumepoitn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                serialNo = edt_serial_no.getText().toString().trim();
                if ((serialNo.isEmpty()) || (serialNo.equals("")) || (serialNo == null)) {
                    ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this, "Please Enter Valid Serial No.", "");
                } else {
                    // No lookup runs here; the row is stored with whatever pCode, pDesc and point
                    // the last selection or lookup left in the fields.
                    insertSerialNoInLocal();
                }
            }
        });

        fab_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new UserDb is assigned to the field, so later inserts and lookups on this
                // screen use this instance.
                userDb = new UserDb(EnterBarCodeActivity.this);
                sqLiteDatabase = userDb.getReadableDatabase();
                // The report screen opens only when at least one used serial is stored locally;
                // finish() removes this screen from the back stack, so going back from the report
                // does not return here.
                if (userDb.fetchAllUsedSerialNoOtherTbl(sqLiteDatabase).size() > 0) {
                    startActivity(new Intent(EnterBarCodeActivity.this, ShowAllInsertedSerialNoActivity.class)
                            .putStringArrayListExtra("outlateName", (ArrayList<String>) outlateName)
                            .putExtra("outletCode", outletCode)
                            .putExtra("routecode", routecode));
                    finish();
                } else {
                    ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this, "Please Insert Serial No.", "");
                }

            }
        });

    }

    /**
     * Writes one used-serial row with the outlet, the product fields and serialNo, timestamped by
     * gpsTracker.getDateTime(), then clears the input so the next serial can be typed.
     */
    private void insertSerialNoInLocal() {
        sqLiteDatabase = userDb.getWritableDatabase();
        userDb.insertUsedSerialNoOtherTbl(outletCode, pCode, pDesc, point, serialNo, gpsTracker.getDateTime(), sqLiteDatabase);
        ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this, "Serial No. Successfully Inserted In Local DataBase.", "");
        edt_serial_no.setText("");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed closes the screen; the result of the base method is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Validates the entered serial number against the local database and updates the point display.
    public void getSearchData() {
        sqLiteDatabase = userDb.getReadableDatabase();
        // Looks up rows that match the outlet, the selected product and the serial; pCode is still
        // null if no product has been selected yet.
        List<ProductWithSerialNoModel> listValidate = userDb.getProductWithSerialNoValidate(outletCode, pCode, serialNo, sqLiteDatabase);
        // A serial already recorded locally is rejected before the lookup result is used, even
        // when the lookup finds it unused.
        if (userDb.fetchUsedSerialNoForValidation(sqLiteDatabase).contains(serialNo)) {
            edt_serial_no.setText("");
            btn_consumepoitn.setClickable(false);
            btn_consumepoitn.setBackgroundResource(R.drawable.btn_shadow_low);
            ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this, "This serial no. already exits", "");
        } else {
            // When several rows match, status and point end up holding the values of the last row.
            for (ProductWithSerialNoModel productWithSerialNoModel : listValidate) {
                status = productWithSerialNoModel.getUsedStatus();
                point = productWithSerialNoModel.getPoint();
            }

            if (listValidate.size() > 0) {
                // Only the status strings "UnUsed" and "Used" change the display; any other value
                // leaves the views as the show button set them.
                if (status.equals("UnUsed")) {
                    txt_used.setVisibility(View.GONE);
                    txt_number_show.setVisibility(View.VISIBLE);
                    txt_number_show.setTextColor(Color.GREEN);
                    txt_number_show.setText(point);

                    // Hides the soft keyboard once a valid unused serial has been found.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    btn_consumepoitn.setBackgroundResource(R.drawable.btn_consume);
                } else if (status.equals("Used")) {
                    btn_consumepoitn.setClickable(false);
                    btn_consumepoitn.setBackgroundResource(R.drawable.btn_shadow_low);
                    txt_used.setText("This serial no. used");
                    txt_used.setTextColor(Color.RED);
                    txt_number_show.setTextColor(Color.RED);
                    txt_number_show.setVisibility(View.VISIBLE);
                    txt_number_show.setText(point);
                }

            } else {
                // An empty lookup means the serial does not belong to this outlet and product, so
                // the point is hidden and consume is disabled.
                txt_used.setText("Not found serail no.!");
                txt_used.setTextColor(Color.RED);
                txt_number_show.setVisibility(View.GONE);
                btn_consumepoitn.setClickable(false);
                btn_consumepoitn.setBackgroundResource(R.drawable.btn_shadow_low);
            }
        }

    }


    /**
     * On API 26 and above it returns null without the phone-state permission; otherwise it tries
     * getImei and falls back to getMeid when that is null. Below API 26 it uses getDeviceId. The
     * result is also kept in deviceUniqueIdentifier.
     */
    public String getDeviceIMEI() {
        deviceUniqueIdentifier = null;
        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            String imei = tm.getImei();
            if (imei == null) {
                imei = tm.getMeid();
            }
            deviceUniqueIdentifier = imei;
        } else {
            deviceUniqueIdentifier = tm.getDeviceId();
        }
        return deviceUniqueIdentifier;
    }


    /**
     * On API 23 and above it asks in one request for whichever of fine location, coarse location
     * and phone state are not yet granted; for example, only phone state is requested if both
     * location permissions are already held. The identifier is then read in
     * onRequestPermissionsResult. When nothing is missing, or below API 23 where permissions come
     * with installation, it is read at once.
     */
    private void checkRuntimePermissions() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int fineLocation = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocation = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            int ph_state = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);

            List<String> listPermissionsNeeded = new ArrayList<>();

            if (fineLocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ph_state != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                // toArray sizes the array to the list, and MY_RUNTIME_PERMISSIONS links the user's
                // answer back to onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_RUNTIME_PERMISSIONS);
            } else {
                tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                IMEI_CODE = getDeviceIMEI();
            }

        } else {
            tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI_CODE = getDeviceIMEI();
        }
    }


    /**
     * Posts every locally stored used serial as one JSON body. Local rows are deleted only when
     * the server replies with status true, so a failed or rejected upload keeps them for the next
     * sync.
     */
    public void uploadSerialNo() {

        objSerialNo = createJsonPdcReport();
        // createJsonPdcReport has already shown a message when there is nothing to send.
        if (objSerialNo == null) return;
        String saveSerialNoUrl = "http://10.10.10.123:802/api/productpoint/UseSerial";
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, saveSerialNoUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("saveSerialNoUrl", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");
                            String result = jsonObject.getString("result");

                            if (status) {
                                sqLiteDatabase = userDb.getReadableDatabase();
                                userDb.deleteUsedSerialNo2(sqLiteDatabase);
                                // The server's result string is split on commas into list rows, so
                                // "A1,B2" gives two rows.
                                String[] arrEmpCode = result.split(",");
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EnterBarCodeActivity.this, android.R.layout.simple_list_item_1, arrEmpCode);
                                listview_result.setAdapter(arrayAdapter);
                                layout_result.setVisibility(View.VISIBLE);
                                ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this, "Serial No. Successfully Inserted In Remote Server.", "");
                            } else {
                                ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this, "Not Serial No. Successfully Inserted In Remote Server.", "");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not JSON with a boolean status and a string result
                            // is reported as a failed upload.
                            ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this, "Not Serial No. Successfully Inserted In Remote Server.", "");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this, "Not Serial No. Successfully Inserted In Remote Server.", "");
                        NetworkResponse response = error.networkResponse;
                        // Only a server error that carries a body is decoded, using the charset
                        // from the response headers or UTF-8 when none is given, and then logged
                        // as JSON.
                        if (error instanceof ServerError && response != null) {
                            try {
                                String res = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));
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
                // Reads the field set before queueing, so the body is the JSON text of the object
                // built for this request.
                return objSerialNo == null ? null : objSerialNo.toString().getBytes();

            }

        };

        // Queued on the shared queue returned by global.requestQueue; the listeners above run
        // later when the reply arrives.
        RequestQueue queue = global.requestQueue(this);
        queue.add(volleyRequest);
    }


    // Builds the upload body from the locally stored used serial numbers, or returns null when
    // there are none.
    public Object createJsonPdcReport(){
        new ArrayList<>();
        sqLiteDatabase =userDb.getReadableDatabase();
        // Each map holds the stored PCode and SerialNumber of one used serial.
        List<HashMap> listSerialNo = userDb.fetchAllUsedSerialNoOtherTbl(sqLiteDatabase);
        JSONObject objSerialNo   = new JSONObject();
        JSONArray  serialNoJA    = new JSONArray();
        HashMap mapSerialNo = new HashMap<>();
        // The body has the shape {DbName, UsedBy, DeviceID, ItemDesc:[{PCode, SerialNumber},
        // ...]}, with DbName and UsedBy taken from the saved user details.
        if(listSerialNo.size() >0){
            try{
                for (HashMap hashMapSerialNo:listSerialNo) {
                    mapSerialNo.put("PCode",hashMapSerialNo.get("PCode"));
                    mapSerialNo.put("SerialNumber",hashMapSerialNo.get("SerialNumber"));
                    serialNoJA.put(new JSONObject(mapSerialNo));
                }
                objSerialNo.put("DbName", userDetails.get("dbname"));
                objSerialNo.put("UsedBy", userDetails.get("userCode"));
                // org.json removes a key whose value is null, so DeviceID is left out while
                // IMEI_CODE is null.
                objSerialNo.put("DeviceID", IMEI_CODE);
                objSerialNo.put("ItemDesc",serialNoJA);

            }catch(JSONException e){
                // On a JSON error, the partly filled object is still returned and sent.
                e.printStackTrace();
            }

        }else{
            ToastCustomiseClass.showCustomAlert(EnterBarCodeActivity.this,"No serial no. available for insert data. Please check the serial no.", "");
        }

        // A null result tells uploadSerialNo to stop without queuing a request.
        return listSerialNo.size() > 0 ? objSerialNo : null;

    }


    /**
     * Asks the server for the point and used status of pCode and serialNo, using a GET request
     * whose query string is built by concatenation. An unused result shows the point in green, any
     * other status disables consume and marks the display red, and a reply with status false
     * reports no match.
     */
    public void showProductPoint( ) {
        String url= "http://10.10.10.111:802/api/productpoint/ProductPoint"+"?"+"DbName=GLOB01"+"&"+"PCode="+pCode+"&"+"SerialNumber="+serialNo;

        final StringRequest stringRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObjectOfferApi      = new JSONObject(response);
                    boolean offerStatus         = jsonObjectOfferApi.getBoolean("status");

                    if (offerStatus==true) {
                        JSONObject obj = jsonObjectOfferApi.getJSONObject("result");
                        String point = obj.getString("Point");
                        String UsedStatus = obj.getString("UsedStatus");
                        if (UsedStatus.equals("UnUsed")) {
                            txt_used.setVisibility(View.GONE);

                            txt_number_show.setVisibility(View.VISIBLE);
                            txt_number_show.setTextColor(Color.GREEN);
                            txt_number_show.setText(point);
                            Toast.makeText(EnterBarCodeActivity.this, "This product unused", Toast.LENGTH_SHORT).show();

                        } else {
                            // In this branch the point text keeps whatever value was shown before.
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
                } catch (final JSONException e) {
                    // Parse failures are only printed, and the views keep their previous state.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Shows the error's text in a short toast.
                Toast.makeText(EnterBarCodeActivity.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue   = global.requestQueue(EnterBarCodeActivity.this);
        requestQueue.add(stringRequest);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Defers entirely to the base class; the sync item is handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The sync item starts the upload; the base handler still runs and supplies the return
        // value.
        if(id==R.id.action_sync){
            uploadSerialNo();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs whatever the user chose; on API 26 and above, getDeviceIMEI returns null if phone state
     * was refused, so IMEI_CODE stays null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The device ID can be read once the phone-state permission has been granted.
        if (requestCode == MY_RUNTIME_PERMISSIONS) IMEI_CODE = getDeviceIMEI();
    }
}
