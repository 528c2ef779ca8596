/*
 * Shows the outlets of one route, whose code and description arrive as the "routecode" and
 * "routedesc" extras, in a swipeable list loaded from the local database and filtered by the
 * search box. Swiping a row left reveals two actions. The first dials the outlet's contact number
 * and asks for the call permission first when needed. The second saves the outlet's details to
 * shared preferences and opens OutletImageTakeActivity with its codes and names as extras. The
 * floating image opens CreateOutletActivity for the same route, and both back and up leave through
 * a new RouteNewActivity.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.ListviewOutletAapter;
import com.valdatia.omsbarcodescanner.adapter.RecyclerViewOutlertNewAdapter;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.model.RouteOutletModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.util.ArrayList;
import java.util.List;

public class OutletNewActivity2 extends AppCompatActivity {
    SwipeMenuListView listView;
    EditText edt_search_outlet;
    ImageView fab_image_view;
    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Replaced by showOutlet with the outlets fetched for routecode. Menu clicks read the outlet
     * at the clicked position from this list.
     */
    List<RouteOutletModel> listOutlet;
    String routecode,routedesc;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    ListviewOutletAapter adapter2;
    RecyclerViewOutlertNewAdapter adapter;
    /**
     * Request code sent with the call-permission request and matched again in
     * onRequestPermissionsResult.
     */
    int CALL_REQUEST = 1;
    /**
     * routeCodeList and routeDescList start as one-element lists for the current route. The camera
     * case of the menu listener replaces routeCodeList, so after a camera action the floating
     * image sends that outlet's route code instead.
     */
    ArrayList<String> routeCodeList, outletCodeList, routeDescList, outletNameList;
    // number to dial once the call permission has been granted
    String pendingCallNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_new2);
        Intent intent = getIntent();
        routecode = intent.getStringExtra("routecode");
        routedesc = intent.getStringExtra("routedesc");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(routedesc);
        omsQrsharedPrefernece = new OmsQrsharedPrefernece(this);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        edt_search_outlet = (EditText) findViewById(R.id.edt_search_outlet);
        fab_image_view = (ImageView) findViewById(R.id.fab_image_view);
        userDb = new UserDb(this);
        listOutlet = new ArrayList<>();
        // Must run before the search box can change, because the text watcher calls adapter2,
        // which showOutlet creates.
        showOutlet();
        edt_search_outlet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filtering is left to the adapter's Filter, rerun on every change with the
                    // whole current text.
                    adapter2.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The same two items are built for every row, and the order they are added in fixes their
        // indexes: 0 is call and 1 is camera, matching the switch in the click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "call" item
                SwipeMenuItem callItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                callItem.setBackground(new ColorDrawable(Color.rgb(0x49, 0x9C,
                        0x54)));
                // set item width
                callItem.setWidth(170);
                callItem.setIcon(R.drawable.phone_icon);
                // set item title fontsize
                callItem.setTitleSize(18);
                // set item title font color
                callItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(callItem);

                // create "camera" item
                SwipeMenuItem cameraItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                cameraItem.setBackground(new ColorDrawable(Color.rgb(0xFA, 0x4E,
                        0x40)));
                // set item width
                cameraItem.setWidth(170);
                // set an icon
                cameraItem.setIcon(R.drawable.ic_menu_camera);
                cameraItem.setTitleSize(18);
                // set item title font color
                cameraItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(cameraItem);

            }
        };
        // Rows open their menu only when swiped to the left.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // set creator
        listView.setMenuCreator(creator);

        // listen for menu item clicks
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the item's position in the menu as added by the creator above.
                switch (index) {
                    case 0:
                        // A null or empty contact shows a toast instead of dialling.
                        if (listOutlet.get(position).getOutletContact() != null && !listOutlet.get(position).getOutletContact().equals("")){
                            callPhoneNumber(listOutlet.get(position).getOutletContact());
                        }else {
                            Toast.makeText(OutletNewActivity2.this, "Not provide phone number", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // Builds one-element lists for this outlet, because the next screen reads
                        // its codes and names as lists.
                        Intent intent = new Intent(OutletNewActivity2.this, OutletImageTakeActivity.class);
                        outletNameList = new ArrayList<>();
                        outletNameList.add(listOutlet.get(position).getOutletDesc());
                        outletCodeList = new ArrayList<>();
                        routeCodeList = new ArrayList<>();
                        routeCodeList.add(listOutlet.get(position).getRouteCode());
                        outletCodeList.add(listOutlet.get(position).getOutletCode());
                        intent.putExtra("outletCode", outletCodeList);
                        // The outlet code is also sent as a plain string next to the list form.
                        intent.putExtra("outletCode2", listOutlet.get(position).getOutletCode());
                        intent.putStringArrayListExtra("outletName", outletNameList);
                        intent.putExtra("routecode",routecode);
                        intent.putExtra("routedesc",routedesc);
                        // Still the one-element list holding this route's description, built in
                        // onCreate.
                        intent.putStringArrayListExtra("outletDesc", routeDescList);
                        intent.putStringArrayListExtra("routeCodeList", routeCodeList);
                        // Stores the outlet's fields in shared preferences before the next
                        // activity starts.
                        omsQrsharedPrefernece.saveInfoData(listOutlet.get(position).getOutletDesc(),listOutlet.get(position).getOutletContact(),listOutlet.get(position).getOutletLandLineNum(),
                                listOutlet.get(position).getEmail(),listOutlet.get(position).getOutletPerson(),listOutlet.get(position).getOutletPanNo(),listOutlet.get(position).getRouteDesc(),listOutlet.get(position).getRouteCode(),listOutlet.get(position).getAddress(),listOutlet.get(position).getPriceTag(),listOutlet.get(position).getOutletCode(),listOutlet.get(position).getLatitude(),listOutlet.get(position).getLongitude());
                        startActivity(intent);
                        break;
                }
                // Returning false lets the list close the open menu after the click.
                return false;
            }
        });
        // Built after the listeners are attached but still inside onCreate, so they exist before
        // any click can read them.
        routeCodeList = new ArrayList<>();
        routeCodeList.add(routecode);
        routeDescList = new ArrayList<>();
        routeDescList.add(routedesc);
        fab_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(OutletNewActivity2.this,CreateOutletActivity.class);
                intent.putStringArrayListExtra("outletDesc", routeDescList);
                intent.putStringArrayListExtra("outletCode", routeCodeList);
                startActivity(intent);
            }
        });
    }
    /**
     * Reads the outlets for routecode, then replaces both listOutlet and adapter2. It is called
     * once, from onCreate.
     */
    public void showOutlet(){
        sqLiteDatabase=userDb.getReadableDatabase();
        listOutlet=userDb.fetchOutlet(routecode,sqLiteDatabase);
        adapter2=new ListviewOutletAapter(this,listOutlet,routecode);
        listView.setAdapter(adapter2);
    }
    /**
     * On API 23 and above, when CALL_PHONE is not yet granted, the number is kept in
     * pendingCallNumber and a permission request is sent. The method returns, and
     * onRequestPermissionsResult calls it again on a grant. Any exception from starting the call,
     * such as no app that can handle it, is only printed.
     */
    public void callPhoneNumber(String number) {
        try {
            // Above 22 means API 23 or later, where dangerous permissions are granted at run time.
            // Below that, the permission is granted at install and the call starts directly.
            if (Build.VERSION.SDK_INT > 22) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    pendingCallNumber = number;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_REQUEST);

                    return;
                }

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + number));
                startActivity(callIntent);

            } else {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + number));
                startActivity(callIntent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_REQUEST) {
            // Only one permission was requested, so only the first result is checked. On a denial
            // nothing happens and the number stays stored.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhoneNumber(pendingCallNumber);
            }
        }
    }

    /**
     * super finishes this screen, and then a new RouteNewActivity is started rather than returning
     * to whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(OutletNewActivity2.this,RouteNewActivity.class));
        finish();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onSupportNavigateUp() {
        // Up does the same as back: it opens the route list anew and finishes.
        startActivity(new Intent(OutletNewActivity2.this,RouteNewActivity.class));
        finish();
        return super.onSupportNavigateUp();
    }
}
