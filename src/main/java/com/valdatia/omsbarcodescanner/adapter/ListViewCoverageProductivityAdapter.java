/*
 * Builds coverage_item rows where the first row carries the agent, area and location blocks and
 * every later row hides them, so the list reads as one header followed by dated entries. Entries
 * without a date hide their date block. The date title is shown only on the second row, and other
 * rows keep its space but leave it blank.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.model.CouponHistoryModel;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ListViewCoverageProductivityAdapter extends ArrayAdapter
{
    private Context context;
    private List<CouponHistoryModel> list;

    public ListViewCoverageProductivityAdapter(Context context, List<CouponHistoryModel> list)
    {
        super(context, 0, list);
        this.context = context;
        this.list = list;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Always inflates a new row because getView only ever hides the header blocks and never
        // makes them visible again. A recycled view from a later row would otherwise keep them
        // hidden at position 0.
        convertView = LayoutInflater.from(context).inflate(R.layout.coverage_product_item, null);

        LinearLayout layoutmach = (LinearLayout) convertView.findViewById(R.id.layoutmach);
        LinearLayout layoutarea = (LinearLayout) convertView.findViewById(R.id.layoutarea);
        LinearLayout layoutlocation = (LinearLayout)convertView.findViewById(R.id.layoutlocation);
        LinearLayout layouttitle = (LinearLayout)convertView.findViewById(R.id.layout_title);
        View viewshow = convertView.findViewById(R.id.viewshow2);
        LinearLayout layoutdate = (LinearLayout) convertView.findViewById(R.id.layoutdate);
        TextView txtlocation = (TextView) convertView.findViewById(R.id.txt_location);
        final TextView txtdate = (TextView)convertView.findViewById(R.id.txt_date);
        TextView txtdate1 = (TextView) convertView.findViewById(R.id.txtdatetitle);
        TextView machanicName = (TextView) convertView.findViewById(R.id.txt_machanicname);
        TextView txtArea = (TextView) convertView.findViewById(R.id.txt_areaname);
        final CouponHistoryModel couponHistoryModel = list.get(position);
        machanicName.setText(couponHistoryModel.getAgentName());
        txtArea.setText(couponHistoryModel.getAreaDesc());
        // String.valueOf turns a null date into the text "null", but the null check below hides
        // that block anyway.
        txtdate.setText(String.valueOf(couponHistoryModel.getEntryDate()));

        // For example, position 0 keeps the agent, area and location blocks, while positions 1, 2
        // and later hide all three.
        if (position > 0)
        {
            layoutmach.setVisibility(View.GONE);
            layoutarea.setVisibility(View.GONE);
            layoutlocation.setVisibility(View.GONE);
        }
        if (couponHistoryModel.getEntryDate() == null)
        {
            layoutdate.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the title's space on the other rows. Only position 1
        // shows it, for example, while positions 0 and 2 leave the gap.
        if (position == 1)
        {
            txtdate1.setVisibility(View.VISIBLE);
        } else {
            txtdate1.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    /**
     * Reverse geocodes the two coordinate strings to at most one result and joins its first
     * address line, sub-admin area and locality with newlines. It returns an empty string when the
     * lookup throws IOException. A non-numeric coordinate throws NumberFormatException, and an
     * empty result list makes get(0) throw.
     */
    private String getAddress(String currentLatitude, String currentLongitude)
    {
        String myAddress = "";
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        try
        {
            addresses = geocoder.getFromLocation(Double.parseDouble(currentLatitude),
                    Double.parseDouble(currentLongitude), 1);
            Address obj = addresses.get(0);
            myAddress = obj.getAddressLine(0) + "\n" + obj.getSubAdminArea();
            myAddress = myAddress + "\n" + obj.getLocality();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return myAddress;
    }
}
