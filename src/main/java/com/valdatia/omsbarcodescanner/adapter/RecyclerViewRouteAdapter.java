/*
 * Lists routes in a RecyclerView: each row shows a route description on a card whose background
 * alternates by position, and tapping the row opens OutletNewActivity2 with that route's
 * description and code, then finishes the current screen. The holder constructor and
 * onBindViewHolder both write the same three adapter fields, so those fields point at whichever
 * row was touched last; binding looks the views up again from its own holder before using them.
 * The context must be an Activity, because the click handler casts it to one.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.activity.OutletNewActivity2;
import com.valdatia.omsbarcodescanner.model.RouteOutletModel;

import java.util.List;

public class RecyclerViewRouteAdapter extends RecyclerView.Adapter {

    /**
     * Stored by reference from the constructor; getItemCount and binding read it directly, so the
     * caller's list and this adapter share one instance.
     */
    List<RouteOutletModel> list;
    Context context;
    TextView txt_route_name;
    LinearLayout item_route_layout;
    CardView cardview;
    public RecyclerViewRouteAdapter(Context context, List<RouteOutletModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_route_layout, parent, false);
        return new routeClass(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // bind to the views of the holder being bound, not the last one created
        txt_route_name = holder.itemView.findViewById(R.id.txt_route_name);
        item_route_layout = holder.itemView.findViewById(R.id.item_route_layout);
        cardview = holder.itemView.findViewById(R.id.cardview);
        // Final so the click listener built below captures this row's model rather than whatever
        // position is bound later.
        final RouteOutletModel info = list.get(position);
        txt_route_name.setText(info.getRouteDesc());
        // Even positions get the cardviewbg resource and odd ones plain white, e.g. rows 0 and 2
        // tinted, row 1 white.
        if (position % 2 == 1) {
            cardview.setBackgroundColor(Color.WHITE);
        } else {
            cardview.setBackgroundResource(R.color.cardviewbg);
        }
        item_route_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OutletNewActivity2.class);
                intent.putExtra("routedesc", info.getRouteDesc());
                intent.putExtra("routecode", info.getRouteCode());
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                ((Activity)context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds only the row's itemView; its constructor also writes the adapter's shared view fields,
     * which binding later overwrites.
     */
    public class routeClass extends RecyclerView.ViewHolder {

        public routeClass(@NonNull View itemView) {
            super(itemView);
            txt_route_name = itemView.findViewById(R.id.txt_route_name);
            item_route_layout = itemView.findViewById(R.id.item_route_layout);
            cardview = itemView.findViewById(R.id.cardview);

        }
    }
}
