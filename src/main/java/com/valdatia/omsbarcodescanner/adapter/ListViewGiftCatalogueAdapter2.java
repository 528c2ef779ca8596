/*
 * Shows each gift of the catalogue list as a card with its description and point cost, with no tap
 * action, so the rows are display only. The constructor sets up preferences, user details, the
 * local database, URLs and location in the same way as ListViewGiftCatalogueAdapter. getView reads
 * only context and list, and no permission check runs.
 */
package com.valdatia.omsbarcodescanner.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdatia.omsbarcodescanner.R;
import com.valdatia.omsbarcodescanner.gps.GPSTracker;
import com.valdatia.omsbarcodescanner.local_Db.UserDb;
import com.valdatia.omsbarcodescanner.localhost.LocalHostUrl;
import com.valdatia.omsbarcodescanner.model.AllServiceProductModel;
import com.valdatia.omsbarcodescanner.prefrence.OmsQrsharedPrefernece;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewGiftCatalogueAdapter2 extends ArrayAdapter {
    Context context;
    List<AllServiceProductModel> list;
    OmsQrsharedPrefernece omsQrsharedPrefernece;
    HashMap<String, String> userDetails;
    UserDb userDb;
    String outletCode;
    ArrayList<String> outletNameList;
    LocalHostUrl localHostUrl;
    GPSTracker gpsTracker;
    Object objConsumePoint;
    SQLiteDatabase sqLiteDatabase;
    String IMEI_CODE;
    private static final int MY_RUNTIME_PERMISSIONS = 105;
    String deviceUniqueIdentifier;
    TelephonyManager tm;


    /**
     * The list also goes to super, so ArrayAdapter counts rows from the same list that getView
     * reads.
     */
    public ListViewGiftCatalogueAdapter2(@NonNull Context context, List<AllServiceProductModel> list, String code, ArrayList<String> outletName) {
        super(context, 0, list);
        this.context = context;
        this.list = list;
        this.outletCode = code;
        this.outletNameList = outletName;
        omsQrsharedPrefernece = new OmsQrsharedPrefernece(context);
        userDetails = omsQrsharedPrefernece.getUserDetails();
        userDb = new UserDb(context);


        localHostUrl = new LocalHostUrl(context);
        gpsTracker = new GPSTracker(context);


    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates a new row on each call and never reuses convertView; the null parent means the
        // layout root's parameters are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_gift_layout, null);

        ImageView image = (ImageView) v.findViewById(R.id.img);
        CardView cardView = (CardView) v.findViewById(R.id.cardview);
        TextView point = (TextView) v.findViewById(R.id.txt_point);
        TextView pdesc = (TextView) v.findViewById(R.id.txt_pdesc);
        // Description and points are shown as stored, and no click listener is attached, unlike in
        // ListViewGiftCatalogueAdapter.
        final AllServiceProductModel info = list.get(position);

        pdesc.setText(info.getPDesc());
        point.setText(info.getPoint());


        return v;
    }


}
