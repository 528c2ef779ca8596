/*
 * Binds each CouponPointDetailsModel to an item_coupon_history row and shows the item's GenID in a
 * toast when the row is tapped. Some views show fields other than their ids suggest:
 * txt_outletstatus shows the serial number, txt_agentname the product name and txt_totalrembalance
 * the product point.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.model.CouponPointDetailsModel;

import java.util.List;

public class ListViewCouponHistoryAdapter extends ArrayAdapter
{
    Context context;
    List<CouponPointDetailsModel> list;

    public ListViewCouponHistoryAdapter(Context context, List<CouponPointDetailsModel> list) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
    }

    /**
     * Inflates a new row on every call and ignores convertView. Inflating with a null parent also
     * means the root's layout parameters from the XML are not applied.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_history, null);
        TextView txt_entrydate = (TextView) convertView.findViewById(R.id.txt_entrydate);
        TextView txt_outletname = (TextView) convertView.findViewById(R.id.txt_outletname);
        TextView txt_outletstatus = (TextView) convertView.findViewById(R.id.txt_outletstatus);
        TextView txt_totalrembalance = (TextView) convertView.findViewById(R.id.txt_totalrembalance);
        TextView txt_agentname = (TextView) convertView.findViewById(R.id.txt_agentname);

        // Declared final so the click listener below can read it.
        final CouponPointDetailsModel info = list.get(position);

        txt_entrydate.setText(info.getEntryDate());
        txt_outletname.setText(info.getOutletName());
        txt_outletstatus.setText(info.getSerialNumber());
        txt_agentname.setText(info.getProductName());
        txt_totalrembalance.setText(info.getProductPoint());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenation with an empty string converts the GenID to text whatever its type.
                Toast.makeText(context, "" + info.getGenID(), Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }
}
