/*
 * Shows route outlets in a RecyclerView, one row per model, with the outlet name, the contact
 * person with phone, and the balance. Each row's text views are looked up once in outletClass when
 * the row is created. onBindViewHolder then refills them as rows are reused, and the item count
 * follows the list size.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.model.RouteOutletModel;

import java.util.List;

public class RecyclerViewOutlertNewAdapter extends RecyclerView.Adapter<RecyclerViewOutlertNewAdapter.outletClass> {
    Context context;
    List<RouteOutletModel> list;
    public  RecyclerViewOutlertNewAdapter(Context context,List<RouteOutletModel> list1){
        this.context=context;
        // Keeps the caller's list reference, so changes to that list appear only after the caller
        // notifies the adapter.
        this.list=list1;
    }
    /**
     * Holds the three text views so binding does not search the layout again.
     */
    public class outletClass extends RecyclerView.ViewHolder {
        public TextView txt_outlet_name,txt_name,txt_amount;
        public outletClass(@NonNull View itemView) {
            super(itemView);
            txt_outlet_name=(TextView)itemView.findViewById(R.id.txt_outlet_name);
            txt_name=(TextView)itemView.findViewById(R.id.txt_name);
            txt_amount=(TextView)itemView.findViewById(R.id.txt_amount);
        }
    }
    @NonNull
    @Override
    public outletClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.outlet_item_list,parent,false);
        return new outletClass(v);
    }

    @Override
    public void onBindViewHolder(@NonNull outletClass holder, int position) {
        RouteOutletModel model=list.get(position);
        holder.txt_outlet_name.setText(model.getOutletDesc());
        // Joins person and contact with the contact in brackets, so a person "A" with contact
        // "12345" shows as "A (12345)".
        holder.txt_name.setText(model.getOutletPerson()+" (" +model.getOutletContact()+")");
        // The balance is converted with String.valueOf, so its text follows whatever type
        // getBalance returns.
        holder.txt_amount.setText(String.valueOf(model.getBalance()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
