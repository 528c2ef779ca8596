/*
 * Lists scanned serial numbers with their product description and points, and deletes one after a
 * confirmation dialog. The delete removes the local record identified by the row's PCode and
 * serial number. It then has the hosting ShowAllInsertedSerialNoActivity reload its details
 * through showSerialNoDetails instead of editing this adapter's list.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.activity.ShowAllInsertedSerialNoActivity;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the scanned serial number report. Its row keys are "pDesc", "SerialNumber",
 * lowercase "point", and "PCode", which the delete reads.
 */
public class ListViewAllSerialNoReportAdapter extends ArrayAdapter
{
    private Context context;
    private List<HashMap> list;

    UserDb userDb;
    SQLiteDatabase sqLiteDatabase;

    /**
     * The list is shared with ArrayAdapter and is not modified here; the refreshed data comes from
     * the activity.
     */
    public ListViewAllSerialNoReportAdapter(Context context, List<HashMap> list)
    {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        userDb=new UserDb(context);
    }
    @Override
    public View getView (final int position,View convertView, ViewGroup parent)
    {
        // Only a missing convertView is inflated; recycled rows are rebound and get a fresh click
        // listener.
        if (convertView == null)
        {
            convertView = LayoutInflater.from (context).inflate (R.layout.item_report_list, null);
        }
        final TextView gproductName= (TextView)convertView.findViewById(R.id.txt_pdesc);
        final TextView txtSerialno=(TextView)convertView.findViewById(R.id.txt_serialno);
        TextView gproductPoint=(TextView)convertView.findViewById(R.id.txt_point);

        if (convertView != null)
        {
            gproductName.setText((String) list.get(position).get("pDesc"));
            txtSerialno.setText((String) list.get(position).get("SerialNumber"));
            gproductPoint.setText((String) list.get(position).get("point"));

        }
        // The delete is reached by tapping the serial number text, not the whole row. The position
        // used inside is the one captured at bind time.
        txtSerialno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you Sure want to delete this serial no. \n "+list.get(position).get("SerialNumber"));
                builder.setIcon(R.drawable.delete_icon);
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        sqLiteDatabase = userDb.getReadableDatabase();
                        // Both the product code and the serial number are passed to identify the
                        // record to delete.
                        userDb.deleteUsedSerialPcode2((String) list.get(position).get("PCode"), (String) list.get(position).get("SerialNumber"), sqLiteDatabase);
                        // The cast below requires context to be a ShowAllInsertedSerialNoActivity;
                        // any other host throws ClassCastException after the record is already
                        // deleted.
                        ToastCustomiseClass.showCustomAlert(context, "Your serial no. delete successfully.","");
                        //call serial no show
                        ((ShowAllInsertedSerialNoActivity) context).showSerialNoDetails();
                    }
                });
                builder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return convertView;
    }

}
