/*
 * Builds list rows from three parallel string arrays, with the number, heading and subheading of a
 * row at the same index. The row count comes from the number array, and tapping any row shows a
 * short fixed toast.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatia.omsbarcodescanner.R;

public class OutletStatusAdapter extends ArrayAdapter {
    private final Activity context;
    private final String[] number,outlethead,outletsubhead;
    private LinearLayout frenLL;

    /**
     * number sets the count that ArrayAdapter uses, so outlethead and outletsubhead need at least
     * as many entries, or getView throws ArrayIndexOutOfBoundsException for the extra positions.
     */
    public OutletStatusAdapter(@NonNull Activity context, String[] number, String[] outlethead, String[] outletsubhead) {
        super(context, R.layout.outlet_status_item,number);
this.context=context;
        this.number=number;
        this.outlethead=outlethead;
        this.outletsubhead=outletsubhead;
    }



    /**
     * The ViewHolder lint warning is suppressed because each call inflates a fresh row instead of
     * reusing convertView.
     */
    @SuppressLint("ViewHolder")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater=context.getLayoutInflater();
        View rowView=layoutInflater.inflate(R.layout.outlet_status_item,null,true);
//        this convert layout to view

        TextView number_id=(TextView)rowView.findViewById(R.id.numberid);
        TextView header_id=(TextView)rowView.findViewById(R.id.headerid);
        TextView subhead_id=(TextView) rowView.findViewById(R.id.subheadid);

        number_id.setText(number[position]);
        header_id.setText(outlethead[position]);
        subhead_id.setText(outletsubhead[position]);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row shows the same text; the position is not used.
                Toast.makeText(context,"hello",Toast.LENGTH_SHORT).show();
            }
        });

        return rowView;
    }
}
