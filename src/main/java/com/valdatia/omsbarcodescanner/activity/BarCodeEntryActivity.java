/*
 * Offers the actions for one outlet: opening the gift catalogue, scanning a QR code and typing a
 * barcode by hand. It reads the outlet code, outlet names and route data from the launching
 * intent. The header shows the user's name and points from OmsQrsharedPrefernece. The gift
 * catalogue card finishes this screen after starting GiftCatalogueActivity, while barcode entry
 * leaves it on the back stack beneath EnterBarCodeActivity. The QR option only shows a notice
 * dialog.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.util.ArrayList;
import java.util.HashMap;

public class BarCodeEntryActivity extends AppCompatActivity {


    ArrayList<String> outletCodeList;
    ArrayList<String> outletNameList;
    String outletCode;
    String routecode;
    String routedesc;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String,String> userDetial;
    TextView txt_point,txt_username;



    LinearLayout cardview1, cardview4,layout_scanqrcode,layout_enter_barcode;

    AppBarLayout barlayout;

    /**
     * setStateListAnimator exists only from API 21, which is why onCreate carries this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_entry);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        Intent intent = getIntent();

        outletCodeList = intent.getStringArrayListExtra("outletCode");
        outletNameList = intent.getStringArrayListExtra("outlateName");
        outletCode = intent.getStringExtra("outletCode");
        routecode = intent.getStringExtra("routecode");
        routedesc = intent.getStringExtra("routedesc");


        omsQrsharedPrefernece = new OmsQrsharedPrefernece(this);

        userDetial = omsQrsharedPrefernece.getUserDetails();
        txt_point = (TextView) findViewById(R.id.txt_point);
        txt_username = (TextView) findViewById(R.id.txt_username);
        // Header values come from the stored user-details map under the keys "point" and
        // "userName".
        txt_point.setText(userDetial.get("point"));
        txt_username.setText(userDetial.get("userName"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The title is overwritten once per name, so the last name in the list stays: with ["A",
        // "B"] the bar shows "B". An empty list leaves the default title.
        for (int i = 0; i < outletNameList.size(); i++) {

            getSupportActionBar().setTitle(outletNameList.get(i));
        }
        barlayout = (AppBarLayout) findViewById(R.id.barlayout);

        cardview4 = (LinearLayout) findViewById(R.id.cardview4);
        layout_scanqrcode = (LinearLayout) findViewById(R.id.layout_scanqrcode);
        layout_enter_barcode = (LinearLayout) findViewById(R.id.layout_enter_barcode);

        // Removing the state-list animator stops AppBarLayout from animating its elevation through
        // it.
        barlayout.setStateListAnimator(null);


        cardview4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BarCodeEntryActivity.this, GiftCatalogueActivity.class);
                // The catalogue screen gets the code under "outletCode2", not "outletCode", and
                // the names under "outlateName"; it must read these exact keys.
                intent.putExtra("outletCode2", outletCode);
                //Intent opens the list of gift catlogue
                intent.putStringArrayListExtra("outlateName", outletNameList);
                startActivity(intent);
                // finish() removes this screen, so Back from the catalogue skips past it.
                finish();
            }
        });

        layout_scanqrcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(BarCodeEntryActivity.this);
                // The dialog is not cancelable, so only the Ok button closes the notice.
                builder.setCancelable(false);
                builder.setMessage("Comming Soon");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
        layout_enter_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BarCodeEntryActivity.this,EnterBarCodeActivity.class);
                intent.putExtra("outletCode",outletCode);
                intent.putStringArrayListExtra("outlateName", outletNameList);
                // There is no finish() here, so Back from barcode entry returns to this screen.
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves like Back: onBackPressed finishes this activity, then the
        // superclass result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }



}
