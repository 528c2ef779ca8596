/*
 * Shows a long, centred toast built from the tost_msg layout, with the duplicate argument choosing
 * its look: an empty string keeps the layout's own styling, "used" swaps in the toast_text_bg2
 * background with white text, and any other value shows nothing. duplicate must not be null, since
 * equals is called on it.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatia.omsbarcodescanner.R;

public class ToastCustomiseClass {

    public static void showCustomAlert(Context context, String msg, String duplicate) {
        Toast toast;
        if (duplicate.equals("")) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.tost_msg, null);
            TextView txt_toast_msg = layout.findViewById(R.id.txt_toast_msg);
            toast = new Toast(context);
            toast.setView(layout);
            txt_toast_msg.setText(msg);
            // Centred with a vertical offset of 50 pixels, the same placement as the other branch.
            toast.setGravity(Gravity.CENTER, 0, 50);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } else if (duplicate.equals("used")) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.tost_msg, null);
        TextView txt_toast_msg = layout.findViewById(R.id.txt_toast_msg);
        LinearLayout layout_toast = layout.findViewById(R.id.layout_toast);
        // Only this branch looks up layout_toast, to replace its background before the toast is
        // shown.
        layout_toast.setBackgroundResource(R.drawable.toast_text_bg2);
        toast = new Toast(context);
        toast.setView(layout);
        txt_toast_msg.setText(msg);
        txt_toast_msg.setTextColor(Color.WHITE);
        toast.setGravity(Gravity.CENTER, 0, 50);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        }
    }

}
