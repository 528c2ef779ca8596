/*
 * Shows the user's gift cart rows (product description and points) and lets the user redeem or
 * delete each one after a confirmation dialog. A redeem goes from the dialog to
 * uploadConsumePoint, which POSTs a JSON body built by createJsonConsumePoint from the local rows
 * for that id. On success, uploadConsumePoint deletes the local row, drops it from the list and
 * calls pointUser, which stores the new balance in global.result and shared preferences. The
 * constructor reads the device identifier into IMEI_CODE, which becomes the request's DeviceID.
 * Handlers share the sqLiteDatabase field and reassign it before each database call.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.valdatia.omsbarcodescanner.global;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAllCartProductAdapter extends ArrayAdapter
{
    private Context context;
    private List<HashMap> list;
    UserDb userDb;
    /**
     * Read once in the constructor from shared preferences. It supplies "point" to getView and
     * "dbname", "agentCode" and "userCode" to the requests, so later preference changes are not
     * seen here.
     */
    HashMap<String,String> userDetails;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Holds the most recently built request body; each request keeps its own reference, so
     * overwriting this does not change a queued request.
     */
    Object objConsumePoint;
    TelephonyManager tm;
    LocalHostUrl localHostUrl;
    String deviceUniqueIdentifier;
    /**
     * Stays null unless checkRuntimePermissions found every permission it checks already granted
     * (or the device is below API 23) when the adapter was built. A null value leaves DeviceID out
     * of the JSON body.
     */
    String IMEI_CODE;
    /**
     * Request code passed to requestPermissions; the permission result is delivered to the hosting
     * Activity, not to this adapter.
     */
    private static final int MY_RUNTIME_PERMISSIONS = 105;
    String outletCode;
    /**
     * The list is shared with ArrayAdapter, so removals made here change what the ListView shows
     * once notifyDataSetChanged runs. checkRuntimePermissions runs last because it uses context.
     * It casts context to Activity when permissions are missing, so context must then be an
     * Activity.
     */
    public ListViewAllCartProductAdapter(Context context, List<HashMap> list)
    {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        userDb=new UserDb(context);
        omsQrsharedPrefernece=new OmsQrsharedPrefernece(context);
        userDetails=omsQrsharedPrefernece.getUserDetails();
        localHostUrl=new LocalHostUrl(context);
        checkRuntimePermissions();

    }
    @Override
    public View getView (final int position,View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // A null convertView is the only case that inflates; otherwise the recycled row is
            // rebound below.
            convertView = LayoutInflater.from (context).inflate (R.layout.item_cart_list, null);
        }
        final TextView productName= (TextView)convertView.findViewById(R.id.txt_pdesc);
        TextView gproductPoint=(TextView)convertView.findViewById(R.id.txt_point);
        TextView txtProcess=(TextView)convertView.findViewById(R.id.txt_process);
        TextView txtDelete=(TextView)convertView.findViewById(R.id.txt_delete);


        if (convertView != null)
        {
            productName.setText((String) list.get(position).get("pDesc"));
            // Row maps use "pDesc", "Point" and "id" as keys.
            gproductPoint.setText((String) list.get(position).get("Point"));

        }
        // Exact string comparison: a balance of "0.00" clears the whole gift cart table and leaves
        // the process button without a new listener, while "0" or "0.0" would not match and would
        // take the else branch.
        if (userDetails.get("point").equals("0.00"))
        {
            sqLiteDatabase = userDb.getReadableDatabase();
            userDb.deleteGiftCart(sqLiteDatabase);
        }
         else
         {
             txtProcess.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                     builder.setTitle((String) list.get(position).get("pDesc"));
                     builder.setMessage("Are you sure use the gift");
                     builder.setIcon(R.drawable.gift2);
                     builder.setCancelable(false);
                     builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             // global.result holds the balance last fetched by pointUser, so after
                             // one successful redeem this check sees the refreshed value rather
                             // than the one read at construction.
                             if (global.result.equals("0.00"))
                             {
                                 sqLiteDatabase=userDb.getReadableDatabase();
                                 userDb.deleteGiftCart(sqLiteDatabase);
                                 ToastCustomiseClass.showCustomAlert(context, "Your point is 0.00. no use cart gift","");
                             }
                             else
                             {
                                 sqLiteDatabase=userDb.getReadableDatabase();
                                 // The row's "id" is what ties the request body, the local delete
                                 // and the list removal together.
                                 uploadConsumePoint((String) list.get(position).get("id"));
                             }
                         }
                     });
                     builder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int whichButton) {
                             dialog.dismiss();
                         }
                     });

                     AlertDialog alert = builder.create();
                     alert.show();
                 }
             });
         }

        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle((String) list.get(position).get("pDesc"));
                builder.setMessage("Are you sure delete this item");
                builder.setIcon(R.drawable.delete2);
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The row is deleted from the local table by id before it is dropped from
                        // the backing list, and the shown list follows.
                        sqLiteDatabase = userDb.getReadableDatabase();
                        // The id and index come from the position captured when the row was bound.
                        userDb.deleteGiftItemById((String) list.get(position).get("id"), sqLiteDatabase);
                        list.remove(position);

                        notifyDataSetChanged();


                    }
                });
                builder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return convertView;
    }


    /**
     * Queues the POST and returns at once; all follow-up work happens in the Volley callbacks,
     * which run on the main thread.
     */
    public void uploadConsumePoint(final String id)
    {
        // getBody reads its own copy, so a later call does not replace the body of a request not
        // yet sent.
        objConsumePoint = createJsonConsumePoint(id);
        final Object body = objConsumePoint;
        StringRequest stringRequestConsumePoint = new StringRequest(Request.Method.POST, LocalHostUrl.USEGIFT,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.d("saveusegift", response);
                        try
                        {
                            JSONObject obj = new JSONObject(response);
                            // getBoolean and getString both throw JSONException when the key is
                            // missing. A response without "status" or "result" therefore lands in
                            // the catch, and nothing is deleted.
                            boolean status= obj.getBoolean("status");
                            obj.getString("result");
                            if (status)
                            {
                                sqLiteDatabase = userDb.getReadableDatabase();
                                userDb.deleteGiftItemById(id, sqLiteDatabase);
                                // Removes every entry with this id, walking backwards so a removal
                                // never shifts an index still to be visited. For example, with ids
                                // [a, b, a] and id a: i=2 removes to [a, b], i=1 keeps b, i=0
                                // removes to [b].
                                for (int i = list.size() - 1; i >= 0; i--) if (id.equals(list.get(i).get("id"))) list.remove(i);
                                notifyDataSetChanged();
                                // Refreshes the balance only after a successful redeem, so the
                                // next dialog's "0.00" check sees the new value.
                                pointUser();
                                ToastCustomiseClass.showCustomAlert(context,"Save use gift points.","");
                            }
                            else
                            {
                                ToastCustomiseClass.showCustomAlert(context,"Not Save use gift points.","");
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        NetworkResponse response = error.networkResponse;
                        // Only a ServerError that carries a response body is decoded and logged.
                        // Timeouts, missing connections and other errors produce no log or message
                        // here.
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
                            } catch (Exception e3) {
                                // The two checked exceptions are caught above, so only unchecked
                                // exceptions reach this clause. Rethrowing them lets them
                                // propagate out of the callback.
                                throw e3;
                            }
                        }
                    }
                })
        {
            @Override
            public String getBodyContentType()
            {
                // String.format with no arguments returns the text unchanged.
                return String.format("application/json; charset=utf-8");
            }
            @Override
            public byte[] getBody() throws AuthFailureError
            {
                // toString on the JSONObject serialises the body; a null body sends no content.
                return body == null ? null : body.toString().getBytes();
            }

        };
        // Each call uses the app's one request queue.
        RequestQueue requestQueue = global.requestQueue(context);
        requestQueue.add(stringRequestConsumePoint);
    }

    /**
     * Produces an object of the form {"DbName", "AgentCode", "UsedBy", "DeviceID", "GlCode",
     * "ItemDesc": [{"PCode", "Point"}, ...]}, one ItemDesc entry per local row returned for the
     * id.
     */
    public Object createJsonConsumePoint(String id)
    {
        JSONObject objConsumePoint = new JSONObject();
        JSONArray arrjsItem = new JSONArray();
        sqLiteDatabase=userDb.getReadableDatabase();
        List<HashMap> userItemHashMap = userDb.fetchCartGiftUse(id,sqLiteDatabase);
        // One map is reused across the loop. new JSONObject(item) copies its current entries at
        // each step, so every array element keeps that row's values.
        HashMap<String , Object> item = new HashMap<>();
        String outletCode=null;

        try {
            for (HashMap hashMap : userItemHashMap)
            {
                item.put("PCode", hashMap.get("PCode"));
                item.put("Point", hashMap.get("Point"));
                // Ends with the last row's outlet code. With no rows it stays null, and org.json's
                // put with a null value removes the key, so GlCode is then absent from the body.
                outletCode=(String)hashMap.get("outletCode");
                arrjsItem.put(new JSONObject(item));
            }
            objConsumePoint.put("DbName", userDetails.get("dbname"));
            objConsumePoint.put("AgentCode", userDetails.get("agentCode"));
            objConsumePoint.put("UsedBy", userDetails.get("userCode"));
            objConsumePoint.put("DeviceID",IMEI_CODE );
            objConsumePoint.put("GlCode", outletCode);
            objConsumePoint.put("ItemDesc",arrjsItem);
        } catch (JSONException e)
        {
            // On a JSONException the partly filled object is still returned and sent.
            e.printStackTrace();
        }

        return objConsumePoint;
    }
    /**
     * On API 23 and above, collects whichever of fine location, coarse location and phone state
     * are not yet granted and requests them in one call. The device ID is read only when none are
     * missing. Below API 23, permissions are granted at install, so the ID is read directly.
     */
    private void checkRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionLocation = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int networkLocationPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            int phoneState = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (networkLocationPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (phoneState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_RUNTIME_PERMISSIONS);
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
     * Clears deviceUniqueIdentifier first so a failed read never returns an earlier value. On API
     * 26 and above, it returns null without the phone state permission and otherwise falls back
     * from getImei to getMeid when the IMEI is null. Older versions use getDeviceId.
     */
    @SuppressLint("MissingPermission")
    public String getDeviceIMEI() {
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
    public void pointUser()
    {
        // Query values are joined into the URL as they are, without URL encoding.
        String url = LocalHostUrl.USERPOINT + "?DbName=" + userDetails.get("dbname") + "&UserID=" + userDetails.get("userCode");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            boolean status = jsonobject.getBoolean("status");
                            sqLiteDatabase = userDb.getReadableDatabase();

                            // Only a true status updates global.result and the saved points. The
                            // userDetails map is not reread, so getView keeps the "point" value
                            // read at construction.
                            if (status) {
                                global.result= jsonobject.getString("result");
                                omsQrsharedPrefernece.savePonit(global.result);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Shows the error's toString as a short toast.
                        Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                    }
                });

        RequestQueue requestQueue = global.requestQueue(context);
        requestQueue.add(stringRequest);
    }
}
