/*
 * Photographs an outlet, crops the photo to a square, shows it in a dialog and, on OK, stores it
 * as Base64 in UserDb with GPS position, time and device id, tagged Open or Close. Tapping ll1
 * slides open a panel where the user picks Open or Close, which sets the open or close field. The
 * capture button then runs getCamera, the permission check and onPickImage. The camera app and the
 * crop app both write to the shared imageFile, and onActivityResult chains capture to performCrop,
 * then to decodeFile and saveCroppedImage. The dialog's OK button reads open and close to choose
 * what is stored and whether BarCodeEntryActivity follows.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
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
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.adapter.ToastCustomiseClass;
import com.valdatia.omsbarcodescanner.gps.GPSTracker;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OutletImageTakeActivity extends AppCompatActivity {
    Uri uri;
    ImageView img, img1, fab_image_view_edit;
    LinearLayout ll1, ll1sub, ll2, innerll1, innerll2, layouttop, layoutaddorder, ll3;
    Button innerbutn;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the crop result
     * from the camera result.
     */
    final int CROP_PIC = 3;
    final int CAMERA_CAPTURE = 1;

    /**
     * Shared between saveCroppedImage and the dialog: encodedImage is the Base64 JPEG that gets
     * stored, and open and close are both null until the user picks an option, after which exactly
     * one is non-null.
     */
    String encodedImage, open, close;
    /**
     * Decoded back from the same JPEG bytes that were encoded, so the dialog shows what is stored.
     */
    Bitmap compressedBitmap;
    //Store routecode from the prvoius activity
    String routecode, IMEI_CODE;

    String outletCode;
    ArrayList<String> outlateName, routeCodeList, routedescList;
    ArrayList<String> routecodecList, routeDescList;
    SQLiteDatabase sqLiteDatabase;
    UserDb userDb;
    private GPSTracker gpsTracker;
    /**
     * Request code for the camera and storage request from checkAndRequestPermissions; a fully
     * granted answer starts the capture in onRequestPermissionsResult.
     */
    private static final int MY_CAMERA_PERMISSION = 101;
    private static final int MY_CAMERA_WRITE_PERMISSION = 102;
    private TelephonyManager tm;

    /**
     * Request code for the location and phone-state request made at start; its answer triggers the
     * device id read.
     */
    private static final int MY_RUNTIME_PERMISSIONS = 105;

    private String deviceUniqueIdentifier = null;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_take);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ll1 = (LinearLayout) findViewById(R.id.orderll1);
        ll2 = (LinearLayout) findViewById(R.id.orderll2);

        ll1sub = (LinearLayout) findViewById(R.id.ll1sub);
        innerll1 = (LinearLayout) findViewById(R.id.innerll1);
        innerll2 = (LinearLayout) findViewById(R.id.innerll2);
        innerbutn = (Button) findViewById(R.id.innerbutn);
        fab_image_view_edit = (ImageView) findViewById(R.id.fab_image_view_edit);


        // Check-mark views built in code and moved in and out of innerll1 and innerll2 to mark the
        // Open or Close choice; a view can have only one parent, so each is removed before being
        // added again.
        img = new ImageView(OutletImageTakeActivity.this);
        img1 = new ImageView(OutletImageTakeActivity.this);


        // Starts collapsed; the ll1 click handler reads GONE as the collapsed state.
        ll1sub.setVisibility(View.GONE);

        // Runs before the intent extras are read; it may start an asynchronous permission request
        // whose answer sets IMEI_CODE later.
        checkRuntimePermissions();


        Intent intent = getIntent();
        routecode = intent.getStringExtra("routecode");
        outletCode = intent.getStringExtra("outletCode2");
        outlateName = intent.getStringArrayListExtra("outletName");
        routecodecList = intent.getStringArrayListExtra("routeCodeList");
        routedescList = intent.getStringArrayListExtra("outletDesc");

        // Each pass overwrites the title, so the last name in the list is shown, and an empty list
        // keeps the default title.
        for (int i = 0; i < outlateName.size(); i++) {
            getSupportActionBar().setTitle(outlateName.get(i).toString());
        }


        //To initiate user db
        userDb = new UserDb(OutletImageTakeActivity.this);
        // Supplies latitude, longitude and the time stamp for each stored image.
        gpsTracker = new GPSTracker(OutletImageTakeActivity.this);


        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // GONE means collapsed, so a tap expands; any other state collapses.
                if (ll1sub.getVisibility() == View.GONE) {

                    expand();
                } else {
                    collapse();
                }
            }
        });

        innerbutn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                getCamera();

            }
        });


        fab_image_view_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // outlateName goes out under the key outletDesc and routecodecList under
                // outletCodeList, so these keys differ from the ones this activity read from its
                // own intent.
                Intent intent = new Intent(OutletImageTakeActivity.this, OutletEditActivity.class);

                intent.putStringArrayListExtra("outletDesc", outlateName);
                intent.putStringArrayListExtra("outletCodeList", routecodecList);
                intent.putStringArrayListExtra("routedescList", routedescList);
                intent.putExtra("outletCode2", outletCode);


                startActivity(intent);

            }
        });


    }

    //Expand method
    private void expand() {
        // Made visible before measuring so the panel takes part in layout; the animation then
        // drives its height up from 0.
        ll1sub.setVisibility(View.VISIBLE);

        // A size of 0 with UNSPECIFIED lets the panel measure to its natural content height, which
        // becomes the animation's end value.
        int wrapContent = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int wrapContent1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        ll1sub.measure(wrapContent, wrapContent1);

        ValueAnimator mAnimator = slideAnimator(0, ll1sub.getMeasuredHeight());
        mAnimator.start();

        // Listeners are set again on every expand; setOnClickListener replaces the earlier
        // listener, so handlers do not pile up.
        layoutMethod();
    }

    private void layoutMethod() {
        //Mark the chosen option with a check icon

        innerll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both check marks are removed first so that only the tapped option shows one;
                // removeView on a view that is not a child does nothing.
                innerll1.removeView(img);
                innerll2.removeView(img1);

                // The handlers keep open and close mutually exclusive, and the dialog's OK button
                // branches on whichever is non-null.
                open = "Open";
                close = null;


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                img.setImageResource(R.drawable.check_icon);

                img.setLayoutParams(params);

                innerll1.addView(img);

                // The capture itself does not check that a choice was made; only the stored tag
                // depends on it.
                innerbutn.setText(R.string.captureimage);


            }
        });


        innerll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                close = "Close";
                open = null;


                innerbutn.setText(R.string.captureimage);
                innerll1.removeView(img);
                innerll2.removeView(img1);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                img1.setImageResource(R.drawable.check_icon);

                img1.setLayoutParams(params);

                innerll2.addView(img1);


            }
        });


    }

    //Collapse method
    private void collapse() {

        // Starts from the current laid-out height, which after an expand is the height the
        // animator last set.
        int finalHeightll1sub = ll1sub.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeightll1sub, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden only once the height reaches 0, which also marks the panel as collapsed
                // for the ll1 toggle.
                ll1sub.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();


    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkAndRequestPermissions() {
        // Builds a list of only the missing permissions, so permissions already granted are not
        // asked for again.
        int camerapermissions = ContextCompat.checkSelfPermission(OutletImageTakeActivity.this, Manifest.permission.CAMERA);
        int readpermission = ContextCompat.checkSelfPermission(OutletImageTakeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writepermission = ContextCompat.checkSelfPermission(OutletImageTakeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (readpermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);


        }

        if (writepermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }


        if (camerapermissions != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);

        }


        if (!listPermissionsNeeded.isEmpty()) {
            // Activity.requestPermissions exists from API 23, hence the RequiresApi mark;
            // returning false tells getCamera to wait for onRequestPermissionsResult.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_CAMERA_PERMISSION);
            return false;
        }

        return true;


    }


    private void getCamera() {

        PackageManager pm = getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Before API 23 permissions are granted at install, so the camera starts at once.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkAndRequestPermissions()) {
                    // carry on the normal flow, as the case of  permissions  granted.
                    onPickImage();
                }
            } else {

                onPickImage();
            }


        } else {

            Toast.makeText(this, "Camera not supported", Toast.LENGTH_LONG).show();
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("PERM", "orders.." + requestCode);
        if (requestCode == MY_CAMERA_PERMISSION) {
            Log.d("PERMG", grantResults.toString());
            // The capture starts only when every requested permission was granted.
            boolean granted = grantResults.length > 0;
            // Example: grantResults {0, 0, -1} (one denied) gives false. An empty array, as
            // returned when the request is interrupted, also gives false because of the length
            // check.
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                onPickImage();
            }

        } else if (requestCode == MY_RUNTIME_PERMISSIONS) {
            // Runs whatever the answer was; getDeviceIMEI returns null on API 26+ when phone-state
            // permission was refused.
            IMEI_CODE = getDeviceIMEI();
        }

    }


    //Methods to take a picture

    private void onPickImage() {
        try {
            // Take an image from camera
            Intent pickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The millisecond time stamp gives each capture its own name in the external storage
            // root, in the form picture_<millis>.jpg.
            String filePathTakePhoto = Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            // The field keeps this file for the crop and decode steps that follow in
            // onActivityResult.
            imageFile = new File(filePathTakePhoto);
            uri = Uri.fromFile(imageFile);
            pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // With EXTRA_OUTPUT set, the camera writes the photo to the file instead of returning
            // it in the result intent; the result arrives with CAMERA_CAPTURE.
            startActivityForResult(pickIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            // When no app handles the capture intent, the failure is only logged and the user sees
            // nothing.
            Log.e("ONPICKIMAGE", "Exception on onpick image");

        }
    }

    //Perform Crop Method

    private void performCrop() {
        List<ResolveInfo> listCropAppRsolve = new ArrayList<>();
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // Indicate image type
        cropIntent.setType("image/*");

        // Lists the installed activities that answer this crop action for images; the list may be
        // empty.
        List<ResolveInfo> listCropApp = getPackageManager().queryIntentActivities(cropIntent, 0);

        int size = listCropApp.size();

        if (size == 0) {
            Toast.makeText(this, "Cann't find image croping app", Toast.LENGTH_SHORT).show();
            return;

        } else {
            // Crops the camera file itself; the extras ask for a square 750 by 750 output, scaled
            // to fit.
            cropIntent.setData(uri);

            cropIntent.putExtra("outputX", 750);
            cropIntent.putExtra("outputY", 750);

            //  indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);

            cropIntent.putExtra("scale", true);
            // Output goes to the same file, so the cropped image overwrites the photo and the
            // CROP_PIC step reads it back from imageFile.
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));


            // In this branch size is at least 1, so the first matching app is launched explicitly
            // through its component name and no chooser appears.
            if (size >= 1) {
                // use the first crop app found
                Intent i = new Intent(cropIntent);
                ResolveInfo res = listCropApp.get(0);

                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                startActivityForResult(i, CROP_PIC);
                return;
            }
        }

    }


    //Save Cropped Image  (minified Bitmap convert into Base64)

    public void saveCroppedImage(Bitmap bitmap) {


        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();


        // Quality 100 keeps the most detail; Base64 with DEFAULT flags inserts line breaks every
        // 76 characters into the stored string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        byte[] compressedBitmaps = byteArrayOutputStream.toByteArray();
        // The dialog shows this bitmap, decoded from the encoded bytes, not the bitmap passed in.
        compressedBitmap = BitmapFactory.decodeByteArray(compressedBitmaps, 0, compressedBitmaps.length);


        //Log the base64

        Log.d("Base64", encodedImage);


        //Show the custom imagedialog
        ViewDialog viewDialog = new ViewDialog();
        // The dialog is shown and the panel collapses at once; nothing is stored until the
        // dialog's OK button is pressed.
        viewDialog.showDialog(OutletImageTakeActivity.this, "Cropped Image");


        collapse();

    }


    //Get the Actual Image form the Camera
    File imageFile;


    /**
     * Anything but RESULT_OK is ignored, so a cancelled camera or crop ends the flow with no
     * message. The two steps are chained: a camera result starts the crop, and a crop result is
     * decoded and saved.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (reqCode == CAMERA_CAPTURE) {

                performCrop();


            } else if (reqCode == CROP_PIC) {
                try {

                    // A missing file skips saving, and an exception while decoding or saving is
                    // shown to the user.
                    if (imageFile.exists()) {

                        // decodeFile returns null on IOException; saveCroppedImage then throws on
                        // compress, and the catch below shows that as a toast.
                        Bitmap bitmap = decodeFile(imageFile);


                        saveCroppedImage(bitmap);


                    }

                } catch (Exception err) {

                    err.printStackTrace();
                    Toast.makeText(this, "" + err, Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    private Bitmap decodeFile(File f) {
        // Smallest side length the downsampling loop below will keep.
        int IMAGE_MAX_SIZE = 512;
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            int scale = 1;
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            o.inJustDecodeBounds = true;
            try (FileInputStream stream = new FileInputStream(f)) {
                BitmapFactory.decodeStream(stream, null, o);
            }

            //Halve the size while both sides stay at least IMAGE_MAX_SIZE
            int width = o.outWidth;
            int height = o.outHeight;
            // Example: a 3000x2000 image halves once to 1500x1000 (scale 2), and halving again
            // would give a height of 500, below 512, so the loop stops. A 750x750 crop would drop
            // to 375, so its scale stays 1.
            while (width / 2 >= IMAGE_MAX_SIZE && height / 2 >= IMAGE_MAX_SIZE) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize 2 keeps every second pixel in each direction, a quarter of the pixels.
            o2.inSampleSize = scale;
            try (FileInputStream stream = new FileInputStream(f)) {
                // Opens a fresh stream because the first one was consumed reading the bounds;
                // try-with-resources closes both.
                return BitmapFactory.decodeStream(stream, null, o2);
            }
        } catch (IOException e) {
            // A file that cannot be opened or read yields null.
            return null;
        }
    }


    /**
     * Inner class, so its OK handler can use the activity's fields: open, close, encodedImage,
     * compressedBitmap, IMEI_CODE and the database.
     */
    public class ViewDialog {

        public void showDialog(Activity activity, String msg) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so it is closed only from its OK button below.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.croppedimagedialog);

            TextView textView = (TextView) dialog.findViewById(R.id.dialogtv);
            textView.setText(msg);

            ImageView imageView = (ImageView) dialog.findViewById(R.id.imagebox1);
            // compressedBitmap is set by saveCroppedImage before this dialog is built.
            imageView.setImageBitmap(compressedBitmap);

            Button yes = (Button) dialog.findViewById(R.id.okbutn);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Open is checked first, but the option handlers never leave both fields set.
                    if (open != null) {
                        Intent intent = new Intent(OutletImageTakeActivity.this, BarCodeEntryActivity.class);
                        intent.putExtra("routecode", routecode);
                        intent.putExtra("outletCode", outletCode);
                        intent.putStringArrayListExtra("outlateName", outlateName);
                        intent.putExtra("encodedImage", encodedImage);
                        intent.putExtra("timestampImage", gpsTracker.getDateTime());
                        intent.putExtra("encodedImage", encodedImage);

                        //Read the database
                        sqLiteDatabase = userDb.getReadableDatabase();
                        //Insert into the databsae the outlet image details
                        userDb.insertOuletImagePath(routecode, outletCode, "Open", String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()), "", encodedImage, gpsTracker.getDateTime(), IMEI_CODE, sqLiteDatabase);


                        //Set the outlet status to "1", updating it if it already exists
                        if (userDb.fetchOutletStatus(outletCode, sqLiteDatabase).size() > 0) {

                            // Status 1 is written for an opened outlet; the fetch above decides
                            // whether an existing status row is updated or a new one is inserted.
                            userDb.updateStatusByCode(outletCode, "1", sqLiteDatabase);

                        } else {

                            userDb.insertOutletStatus(outletCode, "1", sqLiteDatabase);

                        }


                        // This activity stays in the back stack; the next screen receives the
                        // route, outlet, image and the time taken from GPSTracker.
                        startActivity(intent);
                        dialog.dismiss();
                    } else if (close != null) {

                        // Close stores the image but sets no outlet status and stays on this
                        // screen.
                        dialog.dismiss();

                        sqLiteDatabase = userDb.getReadableDatabase();
                        //Insert into the databsae the outlet image details
                        userDb.insertOuletImagePath(routecode, outletCode, "Close", String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()), "", encodedImage, gpsTracker.getDateTime(), IMEI_CODE, sqLiteDatabase);

                        //Custom Toast for the close outlet
                        ToastCustomiseClass.showCustomAlert(OutletImageTakeActivity.this, "Close Outlet", "");


                    } else {
                        // Neither Open nor Close was chosen: nothing is stored, and the screen is
                        // freed so the user can choose and take the photo again.
                        dialog.dismiss();
                    }


                }
            });

            dialog.show();
        }
    }


    private ValueAnimator slideAnimator(int start, int end) {

        // Interpolates integer heights from start to end over the default duration; each frame
        // sets ll1sub's layout height, which forces a relayout.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = ll1sub.getLayoutParams();
                layoutParams.height = value;
                ll1sub.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


    public boolean onSupportNavigateUp() {
        // Up behaves like Back, finishing this activity instead of opening a parent screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public String getDeviceIMEI() {

        // Cleared first so that a refused permission yields null, not a value from an earlier
        // call.
        deviceUniqueIdentifier = null;
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getImei and getMeid exist from API 26; older versions use getDeviceId.
        if (Build.VERSION.SDK_INT >= 26) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            String device_Unique_Id = tm.getImei();

            if (device_Unique_Id == null) {

                // getImei gives null on devices without GSM, so the CDMA identifier is tried next.
                device_Unique_Id = tm.getMeid();
            }

            deviceUniqueIdentifier = device_Unique_Id;


        } else {
            deviceUniqueIdentifier = tm.getDeviceId();
        }


        return deviceUniqueIdentifier;
    }


    /**
     * IMEI_CODE is read now when every permission is already granted, else in
     * onRequestPermissionsResult once the request made here returns.
     */
    private void checkRuntimePermissions() {
        // Below API 23 permissions are granted at install, so the else branch reads the id at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            int LocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int CoarseLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            int phoneStateStatePerm = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE);


            List<String> listRuntimePermission = new ArrayList<>();

            if (LocationPermission != PackageManager.PERMISSION_GRANTED) {
                listRuntimePermission.add(Manifest.permission.ACCESS_FINE_LOCATION);

            }

            if (CoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {

                listRuntimePermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            }


            if (phoneStateStatePerm != PackageManager.PERMISSION_GRANTED) {

                listRuntimePermission.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (!listRuntimePermission.isEmpty()) {
                // The answer arrives in onRequestPermissionsResult with MY_RUNTIME_PERMISSIONS,
                // which then reads the id.
                ActivityCompat.requestPermissions(this, listRuntimePermission.toArray(new String[listRuntimePermission.size()]), MY_RUNTIME_PERMISSIONS);
            } else {
                tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                IMEI_CODE = getDeviceIMEI();

            }
        } else {
            tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            IMEI_CODE = getDeviceIMEI();
        }
    }
}
