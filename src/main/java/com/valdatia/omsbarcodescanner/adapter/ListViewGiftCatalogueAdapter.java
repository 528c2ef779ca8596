/*
 * Shows each gift from the catalogue list as a card with its description and point cost, and on a
 * tap asks whether to add that gift to the local cart. A gift can be added only while the points
 * already in the cart plus the new gift stay within the balance saved in preferences.
 * uploadConsumePoint sends a used-gift request built by createJsonConsumePoint. When the server
 * accepts it, it calls pointUser to refresh the stored balance and reopens BarCodeEntryActivity
 * for the same outlet. The device identifier sent with that request is read by the permission
 * check that the constructor runs. It is filled only when the platform is older than M or all
 * three permissions were already granted.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.activity.BarCodeEntryActivity;
import com.valdatia.omsbarcodescanner.global;
import com.valdatia.omsbarcodescanner.gps.GPSTracker;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.model.AllServiceProductModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewGiftCatalogueAdapter extends ArrayAdapter {
    Context context;
    List<AllServiceProductModel> list;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String, String> userDetails;
    UserDb userDb;
    String outletCode;
    ArrayList<String> outletNameList;
    LocalHostUrl localHostUrl;
    GPSTracker gpsTracker;
    /**
     * Body of the latest use-gift request; getBody of the upload request reads this field when the
     * request is sent.
     */
    Object objConsumePoint;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Device identifier sent as DeviceID. It is set in checkRuntimePermissions and stays null when
     * permissions were missing when the adapter was built.
     */
    String IMEI_CODE;
    /**
     * Request code passed with the permission request; the result goes to the host Activity's
     * permission callback, not to this adapter.
     */
    private static final int MY_RUNTIME_PERMISSIONS = 105;
    String deviceUniqueIdentifier;
    TelephonyManager tm;


    /**
     * The context must be an Activity, because the permission request and the upload's finish()
     * both cast it to one.
     */
    public ListViewGiftCatalogueAdapter(@NonNull Context context, List<AllServiceProductModel> list, String code, ArrayList<String> outletName) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        this.outletCode = code;
        this.outletNameList = outletName;
        omsQrsharedPrefernece = new OmsQrsharedPrefernece(context);
        userDetails = omsQrsharedPrefernece.getUserDetails();
        userDb = new UserDb(context);


        localHostUrl = new LocalHostUrl(context);
        gpsTracker = new GPSTracker(context);
        checkRuntimePermissions();

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates a fresh row on every call without reusing convertView, and the null parent
        // means the layout root's layout parameters are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_gift_layout, null);

        ImageView image = (ImageView) v.findViewById(R.id.img);
        CardView cardView = (CardView) v.findViewById(R.id.cardview);
        TextView point = (TextView) v.findViewById(R.id.txt_point);
        TextView pdesc = (TextView) v.findViewById(R.id.txt_pdesc);
        // info is final so the click listener below keeps the gift of this position.
        final AllServiceProductModel info = list.get(position);

        pdesc.setText(info.getPDesc());
        point.setText(info.getPoint());

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every field of the gift to the dialog, though only pCode, pDesc and point
                // are used there.
                dialogBox(info.getAgentCode(), info.getGlCode(), info.getPCode(), info.getPDesc(), info.getPoint());
            }
        });

        return v;
    }

    /**
     * Builds a non-cancelable confirmation dialog; only the Yes button changes data, by writing a
     * cart row through UserDb.
     */
    private void dialogBox(String agentCode, String glCode, final String pCode, final String pDesc, final String point) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure want to add to cart" + " " + pDesc);
        builder.setIcon(R.drawable.cart_icon);
        builder.setTitle(pDesc);
        // Back presses and outside taps do not close the dialog, so the user must choose Yes or
        // Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sum of points already in the cart. For example, rows "50" and "30" give 80, so
                // with a balance of "100" an item of up to 20 points may be added.
                float totalpoint = 0;
                sqLiteDatabase = userDb.getReadableDatabase();
                List<HashMap> totalgiftpoint = userDb.fetchCartGiftPoint(sqLiteDatabase);
                for (HashMap<String, String> map : totalgiftpoint) {
                    String tpoint = map.get("Point");
                    // A Point value that is not a number throws NumberFormatException here, and
                    // nothing in this listener catches it.
                    Float sum = Float.parseFloat(tpoint);
                    totalpoint = totalpoint + sum;
                }
                // The cart total with the new item may reach the balance but not pass it.
                if (totalpoint + Float.parseFloat(point) <= Double.parseDouble(userDetails.get("point"))) {
                    sqLiteDatabase = userDb.getReadableDatabase();
                    // The cart row stores the outlet code from the constructor and the current
                    // date and time from GPSTracker.
                    userDb.insertGift(pCode, outletCode, pDesc, point, gpsTracker.getDateTime(), sqLiteDatabase);
                    ToastCustomiseClass.showCustomAlert(context, "Your gift add to cart successfully.", "");
                } else {
                    ToastCustomiseClass.showCustomAlert(context, "Your points is " + userDetails.get("point") + " you are not insert more than that points.", "used");
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Posts a used-gift request for one product and, when the server answers with status true,
     * refreshes the balance and restarts BarCodeEntryActivity. agentcode and glcode are passed on,
     * but the body takes those values from the user details and outletCode instead.
     */
    public void uploadConsumePoint(String agentcode, String glcode, String pcode, String point) {
        objConsumePoint = createJsonConsumePoint(agentcode, glcode, pcode, point);
        StringRequest request = new StringRequest(Request.Method.POST, localHostUrl.USEGIFT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("saveusegift", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean status = jsonObject.getBoolean("status");
                    String result = jsonObject.getString("result");
                    // The response must hold both status and result; a missing key throws
                    // JSONException, which is only printed, so neither branch runs.
                    if (status) {
                        sqLiteDatabase = userDb.getReadableDatabase();
                        // pointUser only queues a request, so the new activity starts before the
                        // refreshed balance has been saved.
                        pointUser();
                        Intent intent = new Intent(context, BarCodeEntryActivity.class);
                        intent.putExtra("outletCode2", outletCode);
                        // The outlet name list travels as a Serializable extra next to the outlet
                        // code under outletCode2.
                        intent.putExtra("outletName", outletNameList);
                        context.startActivity(intent);
                        ((Activity) context).finish();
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
                NetworkResponse response = error.networkResponse;

                // Only server errors that carry a body are inspected, and even those are only
                // logged; timeouts, missing connections and other failures pass without any
                // message.
                if (error instanceof ServerError && response != null) {
                    try {

                        // Decodes the body with the charset from the response headers, falling
                        // back to UTF-8 when none is given.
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
        }) {
            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the JSON text of objConsumePoint; a null object leaves the request without
                // a body.
                return objConsumePoint == null ? null : objConsumePoint.toString().getBytes();
            }
        };

        RequestQueue requestQueue = global.requestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Builds the body, for example {"DbName": …, "AgentCode": …, "UsedBy": …, "DeviceID": …,
     * "GlCode": outletCode, "ItemDesc": [{"PCode": "P1", "Point": "20"}]}. The agentCode and
     * glCode arguments are not read.
     */
    public Object createJsonConsumePoint(String agentCode, String glCode, String pCode, String point) {
        JSONObject data = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        sqLiteDatabase = userDb.getReadableDatabase();
        userDb.fetchAllServiceProduct(sqLiteDatabase);
        HashMap<String, String> arrayDataConsumePoint = new HashMap<>();
        try {

            // The loop runs once, so ItemDesc always holds exactly one item.
            for (int i = 0; i < 1; i++) {
                arrayDataConsumePoint.put("PCode", pCode);
                arrayDataConsumePoint.put("Point", point);
                jsonArray.put(new JSONObject(arrayDataConsumePoint));
            }
            data.put("DbName", userDetails.get("dbname"));
            data.put("AgentCode", userDetails.get("agentCode"));
            data.put("UsedBy", userDetails.get("userCode"));
            // IMEI_CODE is null here when permissions were missing at construction.
            data.put("DeviceID", IMEI_CODE);
            data.put("GlCode", outletCode);
            data.put("ItemDesc", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Collects whichever of fine location, coarse location and phone state are not yet granted and
     * requests them together; the identifier is read only when none is missing. Before Android M
     * these permissions are granted at install, so the identifier is read directly.
     */
    private void checkRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationPermission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int locationPermission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            int phonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

            List<String> listPermissionsNeeded = new ArrayList<>();
            if (locationPermission1 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (locationPermission2 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (phonePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // The request is asynchronous and no result handler in this class reads the
                // identifier afterwards, so IMEI_CODE stays null for this adapter.
                ActivityCompat.requestPermissions((Activity) (context), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_RUNTIME_PERMISSIONS);

            } else {

                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                IMEI_CODE = getDeviceIMEI();

            }
        } else {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI_CODE = getDeviceIMEI();
        }
    }

    /**
     * Returns the device identifier or null. On Android O and later it needs READ_PHONE_STATE,
     * tries getImei and uses getMeid when that returns null; older versions use getDeviceId.
     */
    public String getDeviceIMEI() {

        // Reset first so an early return leaves the field null rather than an earlier value.
        deviceUniqueIdentifier = null;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;

            }
            deviceUniqueIdentifier = tm.getImei();
            if (deviceUniqueIdentifier == null) {
                deviceUniqueIdentifier = tm.getMeid();
            }

        } else {
            deviceUniqueIdentifier = tm.getDeviceId();
        }
        return deviceUniqueIdentifier;
    }

    /**
     * Fetches the user's current balance with a GET that carries DbName and UserID in the query.
     * On status true it keeps the result in global.result and saves it through savePonit; on
     * status false it changes nothing.
     */
    public void pointUser() {
        String getURL = localHostUrl.USERPOINT + "?DbName=" + userDetails.get("dbname") + "&UserID=" + userDetails.get("userCode");
        StringRequest jsObjRequest = new StringRequest(com.android.volley.Request.Method.GET,
                getURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean status = obj.getBoolean("status");
                    sqLiteDatabase = userDb.getReadableDatabase();
                    String point = "";
                    if (status) {
                        global.result = obj.getString("result");
                        point = global.result;
                        omsQrsharedPrefernece.savePonit(point);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure shows the error's text in a short toast.
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = global.requestQueue(context);
        requestQueue.add(jsObjRequest);
    }
}
