/*
 * Finds the launcher activity the package declares and builds it under Robolectric through its
 * full setup, then makes it visible. It then renders the activity's window into a 480×800 bitmap
 * and writes that bitmap as a PNG. The printed line names the started class and the API URL that
 * JobTestBase set.
 */
package com.valdatia.omsbarcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): with the shop API stand-in up, starts
 * the manifest's launcher activity under Robolectric and saves a picture of it to
 * target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends JobTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first matching activity; if the package declares no launcher entry, the
        // list is empty and this throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(app, info.activityInfo.name)).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at exactly 480×800, so it has a size to
        // draw before the matching bitmap is made.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + type.getName() + " against " + System.getProperty("shop.api.url") + "; picture: target/screen.png");
    }
}
