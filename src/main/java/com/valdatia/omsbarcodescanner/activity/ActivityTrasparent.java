/*
 * Shows the activity_trasparent layout and nothing else; it reads no extras, sets no listeners and
 * keeps no state.
 */
package com.valdatia.omsbarcodescanner.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valdatia.omsbarcodescanner.R;

public class ActivityTrasparent extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trasparent);

    }
}
