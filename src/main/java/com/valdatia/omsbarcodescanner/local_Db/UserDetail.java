/*
 * Declares the names of local database tables and their columns as string constants, one nested
 * abstract class per table holding a TABLE_NAME plus its column names. Nothing here runs; each
 * class only exposes static fields. The string values, not the constant names, are what the
 * database sees, and several tables reuse the same column strings, such as route_code, lat and
 * lng.
 */
package com.valdatia.omsbarcodescanner.local_Db;

public class UserDetail {
    /**
     * Besides price and stock, item rows store product_group_id, StockBalance and three percentage
     * columns.
     */
    public static abstract class Item {
        public static final String TABLE_NAME = "items";

        public static final String ITEM_ID = "item_id";
        public static final String ITEM_DESC = "item_desc";
        public static final String ITEM_UNIT_PRICE = "item_unit_price";
        public static final String PRODUCT_GROUP_ID = "product_group_id";
        public static final String ITEM_QTY_STOCK = "item_qty_stock";
        public static final String ITEM_TAX_PERCENTAGE = "item_tax_percentage";
        public static final String ITEM_DISCOUNT_PERCENTAGE = "item_discount_percentage";
        public static final String ITEM_EXERCISE_PERCENTAGE = "item_exercise_percentage";
        public static final String STOCKBALANCE= "StockBalance";

        /**
         * Not final, unlike its neighbours, so assigning it at runtime changes the alias column
         * name for every reader.
         */
        public static String  ITEM_UNIT_ALIAS="alias";
    }

    public static abstract class ProductGroup {
        public static final String TABLE_NAME = "product_groups";

        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_DESC = "product_desc";

    }

    /**
     * Group columns use the mixed-case strings GrpCode and GrpDesc, not the snake_case style of
     * the tables above.
     */
    public static abstract class Group {
        public static final String TABLE_NAME = "p_groups";

        public static final String GROUP_ID = "GrpCode";
        public static final String GROUP_DESC= "GrpDesc";

    }

    /**
     * route_code here is the same column string used by Outlet, OutletStatus and OutletStatus2.
     */
    public static abstract class Route {
        public static final String TABLE_NAME = "routes";

        public static final String ROUTE_DESC = "route_desc";
        public static final String ROUTE_CODE = "route_code";
    }


    /**
     * Same column strings as OutletStatus; only TABLE_NAME differs, so the two tables share one
     * column layout.
     */
    public static abstract class OutletStatus2 {
        public static final String TABLE_NAME = "outlet_status2";

        public static final String OUTLET_STATUS_ = "outlet_status";
        public static final String OUTLET_STATUS_ROUTE_CODE = "route_code";
        public static final String OUTLET_STATUS_ORDER_OUTLET_CODE = "outlet_code";
        public static final String OUTLET_STATUS_ORDER_LATITUDE = "lat";
        public static final String OUTLET_STATUS_ORDER_LONGITUDE = "lng";
        public static final String OUTLET_STATUS_TIMESTAMP = "timestamp";
        public static final String OUTLET_STATUS_IMG_BLOB = "outlet_image_blob";
        public static final String COMMENT = "comment";
        public static final String STATUSFLAG = "statusFlag";
        public static final String STATUSFLAG2 = "statusFlag2";
    }


    /**
     * OUTLET_STATUS_ holds outlet_status, the same string as this table's own name.
     */
    public static abstract class OutletStatus {
        public static final String TABLE_NAME = "outlet_status";

        public static final String OUTLET_STATUS_ = "outlet_status";
        public static final String OUTLET_STATUS_ROUTE_CODE = "route_code";
        public static final String OUTLET_STATUS_ORDER_OUTLET_CODE = "outlet_code";
        public static final String OUTLET_STATUS_ORDER_LATITUDE = "lat";
        public static final String OUTLET_STATUS_ORDER_LONGITUDE = "lng";
        public static final String OUTLET_STATUS_TIMESTAMP = "timestamp";
        public static final String OUTLET_STATUS_IMG_BLOB = "outlet_image_blob";
        public static final String COMMENT = "comment";
        public static final String STATUSFLAG = "statusFlag";
        public static final String STATUSFLAG2 = "statusFlag2";
    }


    /**
     * Outlet coordinates use the columns latitude and longitude, while the status and image tables
     * use lat and lng.
     */
    public static abstract class Outlet {
        public static final String TABLE_NAME = "outlets";

        public static final String OUTLET_CODE = "outlet_code";
        public static final String ROUTE_CODE = "route_code";
        public static final String OUTLET_DESC = "outlet_desc";
        public static final String OUTLET_LANDLINENUM = "outlet_landLine";
        public static final String OUTLET_CONTACT = "outlet_contact";
        public static final String OUTLET_EMAIL = "outlet_email";
        public static final String OUTLET_PERSON = "outlet_person";
        public static final String OUTLET_ADDRESS = "outlet_address";
        public static final String OUTLET_PAN = "outlet_pan";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String BALANCE = "balance";
        public static final String OUTLET_PRICE_TAG = "outlet_price_tag";

    }
    /**
     * Holds timestamped positions in Lat, Lng and Timestamp, capitalised unlike most other
     * columns.
     */
    public static abstract class MOVEMENTDATA {
        public static final String TABLE_NAME = "movementDataTable";

        public static final String Lat = "Lat";
        public static final String Lng = "Lng";
        public static final String Timestamp="Timestamp";

    }

    /**
     * Same three position columns as MOVEMENTDATA plus SalesmanId and UserName.
     */
    public static abstract class liveSaveData {
        public static final String TABLE_NAME = "liveSaveDataTable";

        public static final String Lat = "Lat";
        public static final String Lng = "Lng";
        public static final String Timestamp="Timestamp";
        public static final String SalesmanId="SalesmanId";
        public static final String UserName="UserName";

    }

    /**
     * Constant names differ from their values here: STATUSFLAG is ststusFlag, OUTLETCODE is
     * outleteCode and ROUTECODE is routCode, and queries see only the values. The last three match
     * the OutletStatus strings timestamp, lng and lat.
     */
    public static abstract class IMAGEPATH {
        public static final String TABLE_NAME = "imagepathTable";

        public static final String IMAGE = "image";
        public static final String COMMENT = "comment";
        public static final String STATUSFLAG = "ststusFlag";
        public static final String OUTLETCODE = "outleteCode";
        public static final String ROUTECODE = "routCode";
        public static final String OUTLET_STATUS_TIMESTAMP = "timestamp";
        public static final String OUTLET_STATUS_ORDER_LONGITUDE = "lng";
        public static final String OUTLET_STATUS_ORDER_LATITUDE = "lat";
    }
    /**
     * Constant names are lower case and equal to their values.
     */
    public static abstract class ACTIVITYHISTORY {
        public static final String TABLE_NAME = "activity";

        public static final String event = "event";
        public static final String time = "time";
        public static final String latitude = "latitude";
        public static final String longitude = "longitude";
    }

    /**
     * The table string is ledgerName, distinct from the ledName column; outletCode is camel case,
     * unlike the outlet_code string in Outlet.
     */
    public static abstract class LADGER {
        public static final String TABLE_NAME = "ledgerName";

        public static final String Miti = "Miti";
        public static final String Date = "Date";
        public static final String Vno = "Vno";
        public static final String ledName = "ledName";
        public static final String Dr = "Dr";
        public static final String Cr = "Cr";
        public static final String Source = "Source";
        public static final String outletCode = "outletCode";


    }
}
