/*
 * Shows the activity_login_page layout, with no further setup or behaviour.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valdatia.omsbarcodescanner.R;

public class LoginPageActivity extends AppCompatActivity {

    String URL="http://api.example:802/api/crm/validateuser?dbname=crm_demo&UserName=YOUR_USERNAME&Password=YOUR_PASSWORD";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
    }
}
