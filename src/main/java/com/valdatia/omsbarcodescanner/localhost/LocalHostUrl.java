/*
 * Builds the full request URLs the app uses by appending a fixed endpoint path to one base
 * address, and keeps them in public static fields that any class can read. The base comes from the
 * system property shop.api.url, or from a built-in default when that property is unset. These
 * fields stay null until a LocalHostUrl is constructed, so an instance must exist before any URL
 * is read. Each later construction reads the property again and overwrites every field it assigns.
 */
package com.valdatia.omsbarcodescanner.localhost;

import android.content.Context;

import java.util.HashMap;

public class LocalHostUrl {

    /**
     * Base address that every endpoint URL is built from. The constructor sets it, and it is
     * public static, so it can be read without an instance.
     */
    public static String valdaTiaString;

    private static final String VAPI = "vapi";

    public static String apiUser= "";

    public static String LOGIN_URL;
    public static String ROUTE_OUTLET_URL;
    public static String DEVICE_ID_UPDATE_URL;
    public static String NEW_OUTLET_CREATE_URL;

    public static String OUTLET_UPDATE_URL;
    public static String SAVE_ATTENDANCE;
    public static String GPS_MOVEMENT_REPORT_URL;
    public static String LIVE_GPS_REPORT_URL;
    public static String ACTIVITY_LOG;
    public static String PRODUCT_GROUP_ITEM_URL;

    public static String ALLSERVICEPRODUCT;
    public static String ALLPRODUCTWITHSERIALNO;
    public static String USERPOINT;

    public static String USESERIAL;
    public static String USEGIFT;
    public static String ALLPRODUCT;
    public static String OUTLET_STATUS;
    public static String COUPONHISTORY;

    public static String COUSUMEPOINTDETAILS;

    public static String OUTLET_STATUS_URL;

    Context context;

    HashMap<String, String> userDetails;
    public LocalHostUrl(Context context) {
        this.context = context;

        valdaTiaString = System.getProperty("shop.api.url", "http://shop-api.example:80/api/");

        LOGIN_URL = valdaTiaString + "User/Login";
        ROUTE_OUTLET_URL = valdaTiaString + "Area/ListSalesmanAssignToRoute";
        DEVICE_ID_UPDATE_URL = valdaTiaString + "User/UpdateDeviceId";
        SAVE_ATTENDANCE = valdaTiaString + "User/UpdateLogin";
        GPS_MOVEMENT_REPORT_URL = valdaTiaString + "User/SaveMovement";
        LIVE_GPS_REPORT_URL = valdaTiaString + "User/SaveLiveUser";
        ACTIVITY_LOG = valdaTiaString + "Order/SaveMobileActivity";
        // Creating and updating an outlet use the same SaveOutlet path, so these two fields hold
        // equal strings.
        NEW_OUTLET_CREATE_URL = valdaTiaString + "GeneralLedger/SaveOutlet";
        OUTLET_UPDATE_URL = valdaTiaString + "GeneralLedger/SaveOutlet";
        PRODUCT_GROUP_ITEM_URL = valdaTiaString + "Area/ListBrandAssignToSalesman";

        ALLSERVICEPRODUCT = valdaTiaString + "productpoint/AllServiceProducts";
        ALLPRODUCTWITHSERIALNO = valdaTiaString + "productpoint/AllProductsWithSerial";
        USERPOINT = valdaTiaString + "productpoint/UserPoints";

        USESERIAL = valdaTiaString + "productpoint/UseSerialM";
        USEGIFT = valdaTiaString + "productpoint/usegift";
        ALLPRODUCT = valdaTiaString + "productpoint/allProducts";
        OUTLET_STATUS = valdaTiaString + "productpoint/SaveOutletStatus";
        COUPONHISTORY = valdaTiaString + "productpoint/ConsumedPoints";
        COUSUMEPOINTDETAILS = valdaTiaString + "productpoint/ConsumedPointsDetails";
    }
}
