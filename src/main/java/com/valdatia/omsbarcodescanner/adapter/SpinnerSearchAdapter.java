/*
 * Feeds a spinner of products: the closed spinner view and each drop-down row both use the
 * item_spiiner layout, reuse convertView when the spinner supplies one, and show the PDesc of the
 * product at that position. The same list is handed to ArrayAdapter and kept in a field, so the
 * row count comes from the superclass while rows are read from the field, both over one list.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.model.ProductWithSerialNoModel;

import java.util.List;

public class SpinnerSearchAdapter extends ArrayAdapter<ProductWithSerialNoModel> {

    List<ProductWithSerialNoModel> list;
    Context context;

    public SpinnerSearchAdapter(Context context, List<ProductWithSerialNoModel> list) {
        super(context, R.layout.item_spiiner, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout_ attributes on the XML root are not
            // applied to the row.
            rowView = inflater.inflate(R.layout.item_spiiner, null);
        }
            TextView txt_product = rowView.findViewById(R.id.txt_product);
             ProductWithSerialNoModel objects = list.get(position);
                    if (rowView != null) {
                        txt_product.setText(objects.getPDesc());
                    }

        return rowView;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Same steps as the drop-down row: reuse or inflate, find the text view, set the product
        // text; only the text is reset on a reused row.
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_spiiner, null);
        }
        TextView txt_product = rowView.findViewById(R.id.txt_product);
        final ProductWithSerialNoModel model = list.get(position);
        txt_product.setText(model.getPDesc());
        return rowView;
    }
}
