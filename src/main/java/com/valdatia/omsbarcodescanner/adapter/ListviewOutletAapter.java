/*
 * Lists route outlets as cards showing the outlet name, the contact person with phone, and the
 * balance, and filters them by outlet name. The constructor keeps a private copy of the full list,
 * while the list given to ArrayAdapter holds the rows on screen. outletFilter searches the copy
 * and refills the shown list, so clearing a search brings every outlet back. Rows take a
 * background colour from the outlet's status code and alternate their card colour by position.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.model.RouteOutletModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.util.ArrayList;
import java.util.List;

public class ListviewOutletAapter extends ArrayAdapter<RouteOutletModel>{

    private Context context;
    private List<RouteOutletModel> list;
    String routecode;
    OmsQrsharedPrefernece omsQrsharedPrefernece;


    public ListviewOutletAapter(@NonNull Context context, List<RouteOutletModel> list, String code) {
        super(context,0,list);
        // Full set of outlets that filtering reads, while clear() and addAll() in publishResults
        // change the list passed to super.
        this.list=new ArrayList<>(list);
        this.context=context;
        this.routecode=code;
        omsQrsharedPrefernece=new OmsQrsharedPrefernece(context);

    }

    @NonNull

    @Override
    public Filter getFilter() {
        // Returns the same filter object each time, so every search on this adapter goes through
        // outletFilter.
        return outletFilter;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
      // Reuses a recycled row when one is given, so every view below must be reset for the new
      // outlet.
      if (convertView==null){
          convertView=LayoutInflater.from(getContext()).inflate(R.layout.outlet_item_list,parent,false);

      }
      TextView outletname=(TextView)convertView.findViewById(R.id.txt_outlet_name);
        TextView name=(TextView)convertView.findViewById(R.id.txt_name);
        TextView amount=(TextView)convertView.findViewById(R.id.txt_amount);
        CardView cardView=(CardView)convertView.findViewById(R.id.cardview);
        LinearLayout layoutitem=(LinearLayout)convertView.findViewById(R.id.layout_item);

        // getItem reads the shown list, so position follows the filtered order.
        RouteOutletModel model=getItem(position);
        // "1" gives the saved colour and "2" the synced colour. Any other value, or null, leaves the
        // row without a background, also when it is recycled from another outlet.
        layoutitem.setBackgroundResource(0);
        if (model.getImgRouteCode()!=null){

            if (model.getImgRouteCode().equals("1")){
                layoutitem.setBackgroundResource(R.color.orders_saved);
            }else  if(model.getImgRouteCode().equals("2")){
                layoutitem.setBackgroundResource(R.color.orders_synced);
            }

    }

        if (convertView!=null){
       outletname.setText(model.getOutletDesc());
       name.setText(model.getOutletPerson()+" (" +model.getOutletContact()+")");
       amount.setText(String.valueOf(model.getBalance()));
        }
        // Odd positions get a white card and even ones the cardviewbg colour, so positions 0, 1
        // and 2 are tinted, white and tinted.
        if (position % 2 == 1)
        {
            cardView.setBackgroundColor(Color.WHITE);
        }
        else
        {
            cardView.setBackgroundResource(R.color.cardviewbg);
        }

        return convertView;
    }

    /**
     * As with any Filter, performFiltering runs on a worker thread and publishResults on the UI
     * thread.
     */
    private Filter outletFilter=new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<RouteOutletModel> temList = new ArrayList<>();
            if (constraint!=null && constraint.length()!=0){
                // Matching ignores case and surrounding spaces: "mart " becomes "MART" and matches
                // an outlet named "City Mart".
                String s=constraint.toString().toUpperCase().trim();
                for (RouteOutletModel item:list){

                    if (item.getOutletDesc().toUpperCase().contains(s)){
                        temList.add(item);


                    }

                }
            }else {
                // A null or empty search returns every outlet from the saved copy.
                temList.addAll(list);

            }
            results.values = temList;
            results.count = temList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown items with the filter result and redraws the list.
            clear();
            addAll((List)results.values);
            notifyDataSetChanged();

        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {

            // A chosen result is turned into text as its outlet description.
            return ((RouteOutletModel)resultValue).getOutletDesc();
        }
    };
}
