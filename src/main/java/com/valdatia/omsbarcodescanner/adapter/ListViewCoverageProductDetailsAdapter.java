/*
 * Binds each CouponHistoryModel to a coverage_item row: agent name, outlet name, the total points
 * purchased up to the session as the opening figure, points purchased in the session as the
 * current figure, and the remaining balance as the total. Rows are recycled through convertView.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.model.CouponHistoryModel;

import java.util.List;

public class ListViewCoverageProductDetailsAdapter extends ArrayAdapter
{
    Context context;
    List<CouponHistoryModel> list;

    public ListViewCoverageProductDetailsAdapter(Context context, List<CouponHistoryModel> list) {
        super(context, 0, list);
        this.context=context;
        this.list=list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            // Passing the parent with attachToRoot false applies the root's layout parameters
            // without adding the view to the list itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.coverage_item, parent, false);
        }
        TextView txt_pbno=(TextView)convertView.findViewById(R.id.txt_pbno);
        TextView machanicName=(TextView)convertView.findViewById(R.id.txt_machanicname);
        TextView workshopName=(TextView)convertView.findViewById(R.id.txt_worshopname);
        TextView txtaddress = (TextView) convertView.findViewById(R.id.txt_address);
        TextView txtopeningqty = (TextView) convertView.findViewById(R.id.txt_opening);
        TextView txtcurrentqty = (TextView) convertView.findViewById(R.id.txt_current);
        TextView txttotalqty = (TextView) convertView.findViewById(R.id.txt_total);
        TextView txtRemarks = (TextView) convertView.findViewById(R.id.txt_remarks);
        // Get the data item for this position
        final CouponHistoryModel couponHistoryModel = list.get(position);
        if (convertView != null)
        {
            machanicName.setText(couponHistoryModel.getAgentName());
            workshopName.setText(couponHistoryModel.getOutletName());
            // The opening figure comes from the running total before the session and the current
            // figure from the session alone.
            txtopeningqty.setText(couponHistoryModel.getTotalPointPurchasedTillSession());
            txtcurrentqty.setText(couponHistoryModel.getPointPurchasedInSession());
            txttotalqty.setText(couponHistoryModel.getTotalRemBalance());
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
