/*
 * Lets the user edit one outlet and save it back through UserDb.insertNewOutlet. onCreate fills
 * the form from the info map held by OmsQrsharedPrefernece and fills the route spinner from lists
 * passed in the intent. It also centres a map on the stored coordinates, where taps, drags or the
 * my-location button set Lat and Lon. On the update button, initialize copies the boxes and any
 * map pick into fields, and validate shows a dialog for the first failed rule. When all rules
 * pass, the outlet is written and the screen returns to RouteNewActivity. Tapping the image runs
 * camera capture, then crop, then decodeFile and saveCroppedImage, which leave a Base64 JPEG in
 * encodedImage that is saved with the outlet.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.gps.GPSTracker;
import com.valdatia.omsbarcodescanner.gps.GpsLocationReceiver;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OutletEditActivity extends AppCompatActivity implements OnMapReadyCallback {
    ArrayList<String> outletList;
    /**
     * routecodecList and routedescList are parallel: the route shown at a spinner position in
     * routedescList has its code at the same index in routecodecList, so both must have the same
     * length and order.
     */
    ArrayList<String> routecodecList;
    ArrayList<String> routedescList;
    Spinner spinner_route, spinner_outlet_type;
    Button btn_add_outlet;
    EditText edt_outlet_name;
    EditText edt_contact_person;
    EditText edt_mobile_no;
    EditText edt_landline_no;
    EditText edt_email;
    EditText edt_address;
    String outletType;
    EditText edt_pan_no;
    String outlet_name;
    String contact_person_name;
    String mobile_no;
    String landline_no;
    String email;
    String address;
    String pan_no;
    private MapView mapView;
    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;
    private TelephonyManager tm;
    String routecode;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String, String> infoData;
    /**
     * Keys into the map returned by getInfoData; onCreate reads most of them, plus the literal
     * keys "latitude" and "longitude", to prefill the form.
     */
    public static final String KEY_OUTLET_NAME = "outletName";
    public static final String KEY_OUTLET_DESCRIPTION = "outletDescription";
    public static final String KEY_OUTLET_ROUTE_NAME = "routName";
    public static final String KEY_OUTLET_ROUTE_ID = "routeID";
    public static final String KEY_OUTLET_ADDRESS = "address";
    public static final String KEY_OUTLET_CONTACT_PERSON = "outletPerson";
    public static final String KEY_OUTLET_PAN_NUM = "outletPanNum";
    public static final String KEY_OUTLET_MOBILE_NUM = "outleMobNum";
    public static final String KEY_OUTLET_LAND_NUM = "outletLandNum";
    public static final String KEY_OUTLET_EMAIL = "outletEmail";
    public static final String KEY_OUTLET_PRICE_TAG = "price_tag";
    /**
     * Stay null until the user picks a point on the map or presses the my-location button;
     * initialize overwrites the latitude and longitude strings only when Lat is non-null.
     */
    private Double Lon;
    private Double Lat;
    String IMEI_CODE;
    /**
     * checkRuntimePermissions requests under MY_RUNTIME_PERMISSIONS, while
     * onRequestPermissionsResult branches on all three codes.
     */
    private static final int MY_CAMERA_PERMISSION = 101;
    private static final int MY_CAMERA_WRITE_PERMISSION = 102;
    private static final int MY_RUNTIME_PERMISSIONS = 105;
    private String deviceUniqueIdentifier = null;
    ImageView img_takeimg;
    /**
     * Null until a crop succeeds, then a Base64 JPEG string; the update button turns null into ""
     * before saving.
     */
    String encodedImage;
    String valuePrice;
    Bitmap compressedBitmap;
    /**
     * Last point picked on the map, kept alongside Lat and Lon.
     */
    private LatLng Address;
    private GoogleMap mMap;
    String latitude;
    String longitude;

    String timeStamp;
    /**
     * onPickImage creates both, and they are shared with performCrop and onActivityResult. The
     * camera writes to this file, and the crop reads from and writes back to it.
     */
    File imageFile;
    Uri uri;
    /**
     * Request codes that onActivityResult uses to tell a finished capture from a finished crop.
     */
    final int CROP_PIC = 3;
    final int CAMERA_CAPTURE = 1;
    GPSTracker gpsTracker;
    GpsLocationReceiver gpsLocationReceiver;
    String routName;
    String outletCode2;
    private String currentAddress = " You are here ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Intent intent = getIntent();
        // Identifies the outlet being edited and is passed first to insertNewOutlet.
        outletCode2 = intent.getStringExtra("outletCode2");
        outletList = intent.getStringArrayListExtra("outletDesc");
        routecodecList = intent.getStringArrayListExtra("outletCodeList");
        routedescList = intent.getStringArrayListExtra("routedescList");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each pass overwrites the title, so the bar ends up showing the last element; an empty
        // list leaves the default title, and the list must not be null.
        for (int i = 0; i < outletList.size(); i++) {
            getSupportActionBar().setTitle(outletList.get(i));
        }
        userDb = new UserDb(this);
        gpsTracker = new GPSTracker(this);
        spinner_route = findViewById(R.id.spinner_route);
        spinner_outlet_type = findViewById(R.id.spinner_outlet_type);
        btn_add_outlet = findViewById(R.id.btn_add_outlet);
        edt_outlet_name = findViewById(R.id.edt_outlet_name);
        edt_contact_person = findViewById(R.id.edt_contact_person);
        edt_mobile_no = findViewById(R.id.edt_mobile_no);
        edt_landline_no = findViewById(R.id.edt_landline_no);
        edt_email = findViewById(R.id.edt_email);
        edt_address = findViewById(R.id.edt_address);
        edt_pan_no = findViewById(R.id.edt_pan_no);
        img_takeimg = findViewById(R.id.img_takeimg);
        btn_add_outlet.setText("Update Outlet");

        // Form fields are prefilled from the stored info map, and a missing key leaves that box
        // empty. The latitude and longitude read from this map are passed to insertNewOutlet unless
        // a position is picked on the map.
        omsQrsharedPrefernece = new OmsQrsharedPrefernece(this);
        infoData = omsQrsharedPrefernece.getInfoData();
        edt_outlet_name.setText(infoData.get(KEY_OUTLET_DESCRIPTION));
        edt_mobile_no.setText(infoData.get(KEY_OUTLET_MOBILE_NUM));
        edt_landline_no.setText(infoData.get(KEY_OUTLET_LAND_NUM));
        edt_email.setText(infoData.get(KEY_OUTLET_EMAIL));
        edt_address.setText(infoData.get(KEY_OUTLET_ADDRESS));
        edt_contact_person.setText(infoData.get(KEY_OUTLET_CONTACT_PERSON));
        edt_pan_no.setText(infoData.get(KEY_OUTLET_PAN_NUM));
        latitude = infoData.get("latitude");
        longitude = infoData.get("longitude");
        mapView = (MapView) findViewById(R.id.map);
        // mMap is assigned only in onMapReady, which runs after getMapAsync, so it is still null
        // here and this block runs on each onCreate. MapView needs onCreate forwarded before
        // getMapAsync.
        if (mMap == null) {
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
            mapView.getMapAsync(this);
            MapsInitializer.initialize(this);
        }

        // The spinner position indexes into this same array, so the array and the adapter can
        // never disagree.
        final String outletTypeList[] = {"Wholesale", "Retail", "Special"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, outletTypeList);
        spinner_outlet_type.setAdapter(arrayAdapter);
        spinner_outlet_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // position indexes straight into outletTypeList, the same array the adapter shows. A
            // Spinner reports its initial selection after layout, so valuePrice, stored as the
            // outlet's PriceTag, is normally "Wholesale" before any user choice.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                valuePrice = outletTypeList[position];
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The route spinner shows descriptions; the code behind the choice comes from the parallel
        // list in the listener below.
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, routedescList);
        spinner_route.setAdapter(arrayAdapter2);
        spinner_route.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // routecode stays null until the spinner reports a selection; it reports its initial
            // item after layout, which normally gives index 0.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                routecode = routecodecList.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Steps on tap: capture the form, validate, open the writable database, save, notify, then
        // go back to RouteNewActivity. Nothing is saved while validate returns false.
        btn_add_outlet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initialize();
                if (validate()) {

                    sqLiteDatabase = userDb.getWritableDatabase();
                    // Null becomes "" so the equalsIgnoreCase test below cannot throw.
                    if (encodedImage == null) {
                        encodedImage = "";
                    }
                    // Both branches make the same insertNewOutlet call and the same navigation;
                    // without a photo, the stored image is "".
                    if (encodedImage.equalsIgnoreCase("")) {
                        Intent intent = new Intent(OutletEditActivity.this, RouteNewActivity.class);
                        // With CLEAR_TOP, if RouteNewActivity is already in the task, it is
                        // brought forward and the activities above it, including this one, are
                        // finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // latitude and longitude are the stored strings unless initialize replaced
                        // them with a map pick; the closing "1" is passed as given.
                        userDb.insertNewOutlet(outletCode2, outlet_name, routecode, address, mobile_no, landline_no, email, contact_person_name, pan_no, latitude, longitude, valuePrice, encodedImage, "1", sqLiteDatabase);
                        Toast.makeText(OutletEditActivity.this, outlet_name + " has been updated", Toast.LENGTH_SHORT).show();
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent2 = new Intent(OutletEditActivity.this, RouteNewActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        userDb.insertNewOutlet(outletCode2, outlet_name, routecode, address, mobile_no, landline_no, email, contact_person_name, pan_no, latitude, longitude, valuePrice, encodedImage, "1", sqLiteDatabase);
                        Toast.makeText(OutletEditActivity.this, outlet_name + " has been updated", Toast.LENGTH_SHORT).show();
                        startActivity(intent2);
                        finish();
                    }
                }

            }
        });
        img_takeimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                getCamera();

            }

        });
    }

    /**
     * Runs once the map is ready. It sets display options, shows the stored position, and wires
     * the listeners that let the user choose a new one.
     */
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(true);
        googleMap.setIndoorEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.isMyLocationEnabled();
        // Without either location permission the method stops here, so no marker is drawn, no
        // listener is attached and the stored coordinates can't change from the map.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        googleMap.setMyLocationEnabled(true);
        // Only latitude is tested; longitude is assumed present with it, and both must parse as
        // doubles, e.g. "27.7" and "85.3".
        if (latitude == null || latitude.equals("")) {
            Toast.makeText(this, "Not found Longitude and Latitude", Toast.LENGTH_SHORT).show();
        } else {
            // Zoom 15 frames the stored point at street level; a marker is placed on the same
            // point.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))).zoom(15.0f).build()));
            googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))));
        }
        // clear removes every marker first, so only one marker, at the tapped point, is shown
        // after each tap.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            public void onMapClick(LatLng latLng) {
                googleMap.clear();
                Lat = latLng.latitude;
                Lon = latLng.longitude;
                Address = latLng;
                googleMap.addMarker(new MarkerOptions().position(latLng));
            }
        });
        // Uses the position from GPSTracker, not from the map, and zooms to 17. Returning false
        // lets the map also run its default move to the user's location.
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            public boolean onMyLocationButtonClick() {
                googleMap.clear();
                Lat = gpsTracker.getLatitude();
                Lon = gpsTracker.getLongitude();
                Address = new LatLng(Lat, Lon);
                try {
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(Address).zoom(17.0f).build()));
                    googleMap.addMarker(new MarkerOptions().position(Address));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            public void onMarkerDragStart(Marker marker) {
                marker.showInfoWindow();
            }

            // Copies the dropped marker's position into Lat and Lon, the same fields initialize
            // reads.
            public void onMarkerDragEnd(Marker marker) {
                Address = marker.getPosition();
                Lat = Address.latitude;
                Lon = Address.longitude;
                Log.d("LatLon marker moved", Lat + " and " + Lon);
            }

            public void onMarkerDrag(Marker marker) {
            }
        });
    }


    /**
     * Captures the text box contents, and the position picked on the map, as they are at the
     * moment of the tap.
     */
    public void initialize() {
        outlet_name = edt_outlet_name.getText().toString();
        contact_person_name = edt_contact_person.getText().toString();
        mobile_no = edt_mobile_no.getText().toString();
        landline_no = edt_landline_no.getText().toString();
        email = edt_email.getText().toString();
        address = edt_address.getText().toString();
        pan_no = edt_pan_no.getText().toString();
        // Lat and Lon are always set together in this class, so a non-null Lat means Lon is usable
        // too. A pick at 27.7 and 85.3 gives latitude "27.7" and longitude "85.3".
        if (Lat != null) {
            latitude = String.valueOf(Lat);
            longitude = String.valueOf(Lon);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. A mobile number shorter
     * than 10 characters fails, e.g. "98765", but no upper limit is set. Landline and email are
     * never checked.
     */
    public boolean validate() {
        boolean valid = true;
        if (outlet_name.isEmpty()) {
            new ViewDialog().showDialog(this, "Unsuccess", "Outlet Activity Name is required");
            valid = false;
        } else if (contact_person_name.isEmpty()) {
            new ViewDialog().showDialog(this, "Unsuccess", "Contact Person Name is required");
            valid = false;
        } else if (mobile_no.isEmpty() || mobile_no.length() < 10) {
            new ViewDialog().showDialog(this, "Unsuccess", "Mobile No is required");
            valid = false;
        } else if (address.isEmpty()) {
            new ViewDialog().showDialog(this, "Unsuccess", "Address  is required");
            valid = false;
        } else if (pan_no.isEmpty()) {
            new ViewDialog().showDialog(this, "Unsuccess", "Pass Book No.  is required");
            valid = false;
        }
        return valid;
    }

    /**
     * Requests, in one batch under MY_RUNTIME_PERMISSIONS, every permission not yet granted. The
     * IMEI is read only when nothing is missing, or below API 23.
     * Always returns true, so callers go on without waiting for the user's answer.
     */
    private boolean checkRuntimePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationFinePermisison = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int locationCoursePermisison = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int phoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Collects only the permissions not yet granted, so one system prompt covers them all.
            List<String> permissions = new ArrayList<>();
            if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (locationFinePermisison != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (locationCoursePermisison != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), MY_RUNTIME_PERMISSIONS);
            } else {
                // The IMEI is read straight away only when every permission is already granted;
                // otherwise onRequestPermissionsResult reads it later.
                tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                IMEI_CODE = getDeviceIMEI();
            }
        } else {
            tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            IMEI_CODE = getDeviceIMEI();
        }
        return true;
    }

    /**
     * Reads the device identifier, which needs READ_PHONE_STATE. From API 26 it tries getImei and
     * falls back to getMeid when that returns null; below 26 it uses getDeviceId. The result is
     * null when none is available.
     */
    public String getDeviceIMEI() {
        deviceUniqueIdentifier = null;
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
     * Below API 23 it captures at once. From 23, checkRuntimePermissions always returns true, so
     * capture starts while any permission prompt it raised is still open.
     */
    private void getCamera() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                onPickImage();
            } else if (checkRuntimePermissions()) {
                onPickImage();
            }
        } else {
            Toast.makeText(this, "Camera not supported", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("PERM", "orders.." + requestCode);
        switch (requestCode) {
            case MY_CAMERA_PERMISSION:
                Log.d("PERMG", String.valueOf(grantResults.toString()));
                // An empty result array means the request was interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPickImage();
                    return;
                }
                return;
            case MY_CAMERA_WRITE_PERMISSION:
                return;
            case MY_RUNTIME_PERMISSIONS:
                IMEI_CODE = getDeviceIMEI();
                return;
            default:
                return;
        }
    }

    /**
     * The file name carries the current time in milliseconds, e.g. picture_123456789.jpg on
     * external storage. The camera writes the full image there, and onActivityResult gets
     * CAMERA_CAPTURE.
     */
    private void onPickImage() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            uri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            // With no camera app installed, the intent can't start; the failure is only logged,
            // and encodedImage is unchanged.
            Log.e("ONPICKIMAGE", "Exception on onpick image");
        }
    }

    /**
     * Looks up crop handlers by MIME type only. If none exist, it shows a toast and returns, so no
     * image is saved for this capture.
     */
    private void performCrop() {
        List<ResolveInfo> resolveList = new ArrayList<>();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        int listSize = list.size();
        if (listSize == 0) {
            Toast.makeText(this, "Cann't find image croping app", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setData(this.uri);
        // Asks for a 750 by 750 square (aspect 1 to 1) written back over imageFile, so the next
        // step finds the cropped result in the same file.
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 750);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        if (listSize >= 1) {
            // The copy is sent explicitly to the first matching activity, so no chooser appears.
            Intent i = new Intent(intent);
            ResolveInfo res = list.get(0);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            startActivityForResult(i, CROP_PIC);
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then Base64 for storage. It decodes the same
     * bytes into compressedBitmap for the preview, which must happen before the dialog shows. The
     * full string is also logged.
     */
    public void saveCroppedImage(Bitmap bmp) {
        ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayStream);
        byte[] imageByteArray = byteArrayStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output.
        encodedImage = Base64.encodeToString(imageByteArray, Base64.DEFAULT);
        compressedBitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        Log.d("Base64", encodedImage);
        ViewDialogImage viewDialogImage = new ViewDialogImage();
        viewDialogImage.showDialog(this, "Cropped Image");
    }

    /**
     * Preview dialog for the cropped image. It reads compressedBitmap from the activity, can't be
     * dismissed by back or outside touch, and closes only on its OK button.
     */
    public class ViewDialogImage {
        public void showDialog(Activity activity, String newTv) {
            final Dialog dialog = new Dialog(activity);
            // FEATURE_NO_TITLE must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.croppedimagedialog);
            ((TextView) dialog.findViewById(R.id.dialogtv)).setText(newTv);
            ((ImageView) dialog.findViewById(R.id.imagebox1)).setImageBitmap(compressedBitmap);
            ((Button) dialog.findViewById(R.id.okbutn)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or crop leaves encodedImage as it was.
        if (resultCode == RESULT_OK) {
            // The capture started in onPickImage leads straight into cropping.
            if (requestCode == CAMERA_CAPTURE) {
                performCrop();
            } else {
                try {
                    // If decodeFile returns null, saveCroppedImage fails on compress before
                    // encodedImage changes; the catch prints the trace and the old image is kept.
                    if (requestCode == CROP_PIC && imageFile.exists()) {
                        saveCroppedImage(decodeFile(imageFile));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the file in two passes. The first reads only the dimensions, and the second decodes
     * with a power-of-two sample size. Returns null on an IOException.
     */
    private Bitmap decodeFile(File f) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream stream = new FileInputStream(f)) {
                BitmapFactory.decodeStream(stream, null, o);
            }
            // Example: 3000 by 2000 halves once to 1500 by 1000 (scale 2), then stops because
            // 1000/2 is 500, below 512. A 750 by 750 crop stays at scale 1. If the first pass
            // can't read the bounds, the width is -1 and the scale stays 1.
            int REQUIRED_SIZE = 512;
            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            int scale = 1;
            // Double the sample size while both halved dimensions stay at or above the required size
            while (width_tmp / 2 >= REQUIRED_SIZE && height_tmp / 2 >= REQUIRED_SIZE) {
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
            o2.inSampleSize = scale;
            try (FileInputStream stream = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(stream, null, o2);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Message dialog with a title line and a body line, used by validate; it closes only through
     * its OK button.
     */
    public class ViewDialog {
        public void showDialog(Activity activity, String newTv, String secTv) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialogboxlayout);
            ((TextView) dialog.findViewById(R.id.dialogtv)).setText(newTv);
            ((TextView) dialog.findViewById(R.id.messagetv)).setText(secTv);
            ((Button) dialog.findViewById(R.id.okbutn)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Up navigation behaves like the back button, finishing this screen.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * MapView needs the host activity's lifecycle forwarded to it; resume, pause and destroy are
     * passed on here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map pauses before the activity does, the reverse of resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
