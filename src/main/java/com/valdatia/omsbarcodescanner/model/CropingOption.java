/*
 * Bundles a title, an icon and a launch Intent as public fields, nothing more.
 */
package com.valdatia.omsbarcodescanner.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption {

    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
