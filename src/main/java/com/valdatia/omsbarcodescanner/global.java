package com.valdatia.omsbarcodescanner;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Static field, so one value is shared by every class for the life of the process.
 */
public class global {
    public static String result;

    static RequestQueue requestQueue;

    /**
     * The one Volley queue of the process, on the application context, so its threads start once
     * and hold no activity.
     */
    public static RequestQueue requestQueue(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }
}
