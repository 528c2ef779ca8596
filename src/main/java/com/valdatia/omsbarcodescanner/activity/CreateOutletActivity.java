package com.valdatia.omsbarcodescanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The new-outlet form: the edit screen, empty, for the routes it is started with ("outletDesc":
 * route names, "outletCode": route codes), placed where the salesman stands unless he picks a
 * position on the map. It stores the outlet with status "0", which the dashboard's sync sends
 * with Tag "New".
 */
public class CreateOutletActivity extends OutletEditActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putStringArrayListExtra("routedescList", intent.getStringArrayListExtra("outletDesc"));
        intent.putStringArrayListExtra("outletCodeList", intent.getStringArrayListExtra("outletCode"));
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Create Outlet");
        btn_add_outlet.setText("Add Outlet");
        for (EditText field : new EditText[]{edt_outlet_name, edt_contact_person, edt_mobile_no, edt_landline_no, edt_email, edt_address, edt_pan_no}) {
            field.setText("");
        }
        latitude = String.valueOf(gpsTracker.getLatitude());
        longitude = String.valueOf(gpsTracker.getLongitude());

        btn_add_outlet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initialize();
                if (validate()) {
                    sqLiteDatabase = userDb.getWritableDatabase();
                    userDb.insertNewOutlet("", outlet_name, routecode, address, mobile_no, landline_no, email, contact_person_name, pan_no, latitude, longitude, valuePrice, encodedImage == null ? "" : encodedImage, "0", sqLiteDatabase);
                    Toast.makeText(CreateOutletActivity.this, outlet_name + " has been added", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
