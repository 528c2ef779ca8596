/*
 * Signs a user in against the server and keeps the session in shared preferences. onCreate goes
 * straight to MainActivity when the preferences already mark the user as logged in. Otherwise the
 * button runs initialize, validation and login in that order, since validation reads the fields
 * that initialize sets. login sends the encoded username and password in a GET request; on status
 * code "200" it saves the first data entry's database name, agent code, user name and user code,
 * then opens MainActivity. Other status codes, unparsable responses and network errors close the
 * loading dialog and show a toast.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valdatia.omsbarcodescanner.global;
import com.valdatia.omsbarcodescanner.Dialog.CustomDialog;
import com.valdatia.omsbarcodescanner.MainActivity;
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    Button btn_login;
    EditText edt_username, edt_password;
    private String user;
    private String message;
    private String statusCode;
    private String data;
    private String password;
    /**
     * Filled from the first data entry of a successful response, except username, which holds the
     * trimmed input.
     */
    String salesmanid,loginName,panNo,deviceId,companyName,databaseName,userName,userPassword,userPassCode,username;
    String dataLatLon,messageLatLon,statusCodeLatLon,messageDeviceId,dataDeviceId,statusCodeDeviceId,lat,lon;
    OmsQrsharedPrefernece omsQrsharedPrefernece;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btn_login = (Button) findViewById(R.id.btn_login);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_password = (EditText) findViewById(R.id.edt_password);

        //initializing shared preferences.
        omsQrsharedPrefernece = new OmsQrsharedPrefernece(this);

        //checking the login status if it is true logged in process skip
        if (omsQrsharedPrefernece.isLoggedIn()){
            // The activity finishes, but onCreate continues and the click listener below is still
            // attached, since there is no return here.
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialize();
                if (validation()) {
                    login();
                }
            }
        });
    }

    public void initialize() {
        username = edt_username.getText().toString().trim();
        // The username is trimmed, but the password is kept exactly as typed, so leading or
        // trailing spaces stay part of it.
        password = edt_password.getText().toString();


    }

    public boolean validation() {

        boolean valid = false;

        // Only the first empty field gets an error; e.g. a username of only spaces trims to "" and
        // is flagged without the password being checked.
        if (username.equals("") || username.isEmpty() || username == null) {
            edt_username.setError("Enter the user name");
        } else if (password.equals("") || password.isEmpty() || password == null) {
            edt_password.setError("Enter the password");
        } else {
            valid = true;
        }
        return valid;
    }

    public void login() {
        final CustomDialog customDialog = new CustomDialog(LoginActivity.this);
        customDialog.setTitle("Loading.....");
        customDialog.show();
        LocalHostUrl localHostUrl = new LocalHostUrl(this);
        // Uri.encode escapes reserved characters, so a password such as a&b=c stays one query
        // value instead of adding parameters.
        String url = localHostUrl.LOGIN_URL+"?username="+Uri.encode(username)+"&Password="+Uri.encode(password);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("message");
                    statusCode = jsonObject.getString("status_code");
                    // status_code is compared as a string, so only exactly "200" counts as
                    // success.
                    if (statusCode.equals("200")){
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        // With an empty data array nothing is saved and the logged-in flag stays
                        // unset, but the code below still opens MainActivity.
                        if (jsonArray.length()>0) {
                            JSONObject jsonObject1=jsonArray.getJSONObject(0);
                            userPassCode=jsonObject1.getString("UserCode");
                            loginName=jsonObject1.getString("LoginName");
                            userPassword=jsonObject1.getString("Password");
                            userName=jsonObject1.getString("UserName");
                            databaseName=jsonObject1.getString("DatabaseName");
                            companyName=jsonObject1.getString("CompanyName");
                            panNo=jsonObject1.getString("PanNo");
                            deviceId=jsonObject1.getString("DeviceId");
                            salesmanid=jsonObject1.getString("AgentCode");
                            omsQrsharedPrefernece.setLoggedIn(true);
                            // salesmanid is passed as both the second and the fourth argument; the
                            // other values read above stay only in this activity's fields.
                            omsQrsharedPrefernece.saveDbnameSalesId(databaseName, salesmanid,userName,salesmanid,userPassCode);


                        }
                        customDialog.dismiss();
                        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                        // MainActivity receives activityStart "crmactivity" on this path, but not
                        // when onCreate skips the login.
                        intent.putExtra("activityStart","crmactivity");
                        startActivity(intent);
                        finish();
                    }
                    else {

                        customDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "Please enter valid user", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    customDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customDialog.dismiss();
                Toast.makeText(LoginActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }


        });
        // Volley delivers the listener callbacks on the main thread, so they can dismiss the
        // dialog and show toasts directly.
        RequestQueue requestQueue1 = global.requestQueue(this);
        requestQueue1.add(stringRequest);

    }



}
