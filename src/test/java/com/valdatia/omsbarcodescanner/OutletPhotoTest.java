/*
 * Drives the outlet photo screen under Robolectric, playing the host's camera, media scanner and
 * crop apps itself. photoScreen prepares the host and starts the screen, choose picks Open or
 * Close and presses capture, and answerCameraAndCrop writes a picture into the file the capture
 * intent named and returns OK to both requests. The tests then check the rows stored in userDb,
 * the toasts, the preview dialog and the next screen started. The helpers must run in that order,
 * because each one reads the intent that the step before it started.
 */
package com.valdatia.omsbarcodescanner;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import java.io.File;
import org.robolectric.Robolectric;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.valdatia.omsbarcodescanner.activity.BarCodeEntryActivity;
import com.valdatia.omsbarcodescanner.activity.OutletImageTakeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the outlet photo, with the camera and crop apps answered here as the host's part. */
public class OutletPhotoTest extends JobTestBase {

    /** The host's media scanner: Android turns the camera's file:// output into its answer. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * Returning true reports the provider as loaded, so Robolectric can register it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The tests never use the remaining operations: query and getType give null, insert gives
         * no Uri, and delete and update report zero rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Prepares the host before the screen starts. It registers MediaScanner under
     * MediaStore.AUTHORITY, sets FEATURE_CAMERA to the camera flag and grants the camera, storage,
     * location and phone-state permissions up front.
     */
    private OutletImageTakeActivity photoScreen(boolean camera, boolean cropApp) {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        if (cropApp) {
            ResolveInfo crop = new ResolveInfo();
            crop.activityInfo = new ActivityInfo();
            crop.activityInfo.packageName = "com.example.crop";
            crop.activityInfo.name = "com.example.crop.CropActivity";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
        }
        // The extras name outlet O1001 on route R01, with one-element lists for outlet name,
        // description and route code.
        return start(OutletImageTakeActivity.class, new Intent()
                .putExtra("outletCode2", "O1001").putExtra("routecode", "R01").putExtra("routedesc", "New Road")
                .putStringArrayListExtra("outletName", new ArrayList<>(Arrays.asList("Shrestha Hardware")))
                .putStringArrayListExtra("outletDesc", new ArrayList<>(Arrays.asList("New Road")))
                .putStringArrayListExtra("routeCodeList", new ArrayList<>(Arrays.asList("R01"))));
    }

    /** Opens the panel, picks Open (innerll1) or Close (innerll2) and presses capture. */
    private void choose(OutletImageTakeActivity screen, int option) {
        // Clicks in order: orderll1 opens the panel, then the chosen option, then innerbutn for
        // capture. Idling the main looper then runs any posted work, so the started intent is
        // recorded before the caller reads it.
        screen.findViewById(R.id.orderll1).performClick();
        screen.findViewById(option).performClick();
        screen.findViewById(R.id.innerbutn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera writes a picture to the file it was given; the crop app answers OK. */
    private void answerCameraAndCrop(OutletImageTakeActivity screen) throws Exception {
        answerCameraAndCrop(screen, true);
    }

    private void answerCameraAndCrop(OutletImageTakeActivity screen, boolean picture) throws Exception {
        // Takes the capture intent the screen started. Its EXTRA_OUTPUT Uri is the file the screen
        // hands to the camera.
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri file = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(file.getPath())) {
            // Writes either a 750x750 ARGB bitmap compressed to JPEG at quality 90, or plain text
            // bytes that are not an image, for the decode-failure test.
            if (picture) {
                Bitmap.createBitmap(750, 750, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write("not a picture".getBytes());
            }
        }
        // The OK result carries no data intent, so the file written above is the only place the
        // picture exists.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // The next started intent must be the crop request, resolved to the component registered
        // in photoScreen.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.crop", "com.example.crop.CropActivity"), crop.getComponent());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the photo rows stored under the status "Open" or "Close" as maps keyed by column
     * name.
     */
    private List<HashMap> photoRows(String status) {
        return userDb.fetchOutletImagePath(status, userDb.getReadableDatabase());
    }

    @Test
    public void openPhotoIsStoredAndTheOutletMenuOpens() throws Exception {
        // Open path: OK in the preview stores one Open row for O1001 with a non-empty encoded
        // image and timestamp. It also sets the outlet status to "1" and starts
        // BarCodeEntryActivity carrying the outlet code.
        OutletImageTakeActivity screen = photoScreen(true, true);
        choose(screen, R.id.innerll1);
        answerCameraAndCrop(screen);
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.okbutn).performClick();
        List<HashMap> rows = photoRows("Open");
        assertEquals(1, rows.size());
        assertEquals("O1001", rows.get(0).get("outletCode"));
        assertFalse(((String) rows.get(0).get("encodedImage")).isEmpty());
        assertFalse(((String) rows.get(0).get("timestampImage")).isEmpty());
        assertEquals("1", userDb.fetchOutletStatus("O1001", userDb.getReadableDatabase()).get(0).getStatus());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BarCodeEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O1001", next.getStringExtra("outletCode"));
    }

    @Test
    public void closePhotoIsStoredWithAToast() throws Exception {
        // Close path: one Close row is stored, no outlet status row is written, and the toast
        // reads Close Outlet.
        OutletImageTakeActivity screen = photoScreen(true, true);
        choose(screen, R.id.innerll2);
        answerCameraAndCrop(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutn).performClick();
        assertEquals(1, photoRows("Close").size());
        assertEquals(0, userDb.fetchOutletStatus("O1001", userDb.getReadableDatabase()).size());
        assertEquals("Close Outlet", latestToast());
    }

    @Test
    public void withoutACameraOrACropAppNothingIsStored() throws Exception {
        // Two screens in one test. The first has no camera feature, so it shows a toast and starts
        // nothing.
        OutletImageTakeActivity screen = photoScreen(false, false);
        choose(screen, R.id.innerll1);
        assertEquals("Camera not supported", latestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The second has a camera but no registered crop app.
        screen = photoScreen(true, false);
        choose(screen, R.id.innerll1);
        Intent capture = shadowOf(screen).getNextStartedActivity();
        // The capture is answered OK without writing any file; only the toast and the empty Open
        // table are checked.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("Cann't find image croping app", latestToast());
        assertEquals(0, photoRows("Open").size());
    }

    /**
     * NATIVE graphics mode runs real bitmap encoding and decoding, so the text bytes cannot be
     * read as a picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatCannotBeReadOrHasNoChoiceStoresNothingAndLeavesTheScreenFree() throws Exception {
        OutletImageTakeActivity screen = photoScreen(true, true);
        choose(screen, R.id.innerll1);
        answerCameraAndCrop(screen, false);
        // Only the part before the first colon, the exception class name, is compared, so the
        // check holds whatever message follows it.
        assertEquals("java.lang.NullPointerException", latestToast().split(":")[0]);

        // Captured with neither Open nor Close chosen: OK closes the preview.
        screen = photoScreen(true, true);
        // Presses capture straight away, without opening the panel or choosing Open or Close.
        screen.findViewById(R.id.innerbutn).performClick();
        answerCameraAndCrop(screen);
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.okbutn).performClick();
        // OK only closes the preview, and no row is stored under either status.
        assertFalse(preview.isShowing());
        assertEquals(0, photoRows("Open").size() + photoRows("Close").size());
    }

    @Test
    public void aDeniedCameraStartsNoCapture() {
        OutletImageTakeActivity screen = photoScreen(true, true);
        // Answers request code 101 with storage granted but camera denied; no capture intent may
        // follow.
        screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
