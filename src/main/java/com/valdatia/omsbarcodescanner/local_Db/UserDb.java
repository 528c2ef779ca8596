/*
 * Keeps the app's offline data in one SQLite file through SQLiteOpenHelper: onCreate builds every
 * table from the string constants, and onUpgrade drops all user tables and runs onCreate again.
 * The remaining methods come in per-table groups of insert, fetch, update and delete. Each insert
 * fills a ContentValues row. Each fetch runs a query and copies every cursor row into a model
 * object or a HashMap keyed by column name. Two fetches join tables: fetchOutlet reads
 * outletStatus by outlet code, and fetchRoute reads outlet_status by route code. Every data method
 * works on a SQLiteDatabase the caller passes in and never opens or closes it, so the caller
 * controls its lifetime and any transaction.
 */
package com.valdatia.omsbarcodescanner.local_Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valdatia.omsbarcodescanner.model.AllServiceProductModel;
import com.valdatia.omsbarcodescanner.model.CouponHistoryModel;
import com.valdatia.omsbarcodescanner.model.ProductWithSerialNoModel;
import com.valdatia.omsbarcodescanner.model.RouteGroupModel;
import com.valdatia.omsbarcodescanner.model.RouteOutletModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only giftPoint has a key; every other table takes duplicate rows when the same values are
 * inserted twice. SQLite does not enforce varchar(n) lengths, so a varchar(15) column still stores
 * longer text. Columns whose type contains CHAR or TEXT get text affinity, so the doubles some
 * inserts pass are stored as text.
 */
public class UserDb extends SQLiteOpenHelper {

    /**
     * longitude and latitude are varchar, so the doubles from insertUserData are stored as text,
     * for example 85.32 becomes "85.32". The DateTime columns hold whatever strings the caller
     * passes.
     */
    private static final String CREATE_USERINFO_TABLE = "create table userinfo (usercode varchar(15)," + "logindatetime DateTime," +
            "logoutdatetime DateTime,longitude varchar(50)," + "latitude varchar(50),databasename varchar(15),agentcode varchar(25))";
    /**
     * Every column is TEXT, including balance and the coordinates, so any ordering or comparison
     * on them is by string and not by number. fetchOutlet joins this table to outletStatus on
     * outlet_code and filters it by route_code.
     */
    private final static String QUERY_OUTLETS = "CREATE TABLE outlets(route_code TEXT,outlet_code TEXT,outlet_desc TEXT,outlet_contact TEXT,outlet_person TEXT,outlet_pan TEXT," +
            "outlet_landLine TEXT,outlet_address TEXT,outlet_price_tag TEXT,latitude TEXT,longitude TEXT,outlet_email TEXT,balance TEXT );";
    /**
     * fetchRoute joins this table to outlet_status on route_code to attach a status flag to each
     * route.
     */
    private final static String QUERY_ROUTES = "CREATE TABLE routes(route_code TEXT,route_desc TEXT );";
    /**
     * The status column is the filter key for fetchOutletNew and deleteNewOutletStatus. The
     * varchar(10000) on encodedImage is not a size limit in SQLite.
     */
    private static final String OUTLET_NEW_CREATE = "CREATE TABLE outletNewTable (outletCode varchar(10),OutletName varchar(100)," +
            "RouteCode varchar(10),Address varchar(100),MobileNo varchar(15),PhoneNo varchar(15)," +
            "Email varchar(50),ContactPerson varchar(50),PanNo varchar(50),Latitude varchar(100),Longitude varchar(100),PriceTag varchar(15),encodedImage varchar(10000),status varchar(10))";
    /**
     * fetchRoute reads statusFlag from this table. It is a different table from outletStatus,
     * which fetchOutlet and the status methods at the end of the class use.
     */
    private final static String QUERY_OUTLET_STATUS = "CREATE TABLE outlet_status(route_code TEXT,outlet_code TEXT,outlet_status TEXT,outlet_image_blob TEXT,lat TEXT,lng TEXT,comment TEXT,statusFlag " +
            "TEXT,statusFlag2 TEXT,timestamp TEXT );";
    /**
     * insertGroups fills this table. It is separate from product_groups, which insertProductGroups
     * fills.
     */
    private final static String QUERY_GROUP = "CREATE TABLE p_groups(GrpCode TEXT,GrpDesc TEXT );";
    /**
     * Public, so code outside this class can read the statement. Dr and Cr are TEXT, so amounts
     * are stored as strings. deleteLedger clears the table.
     */
    public final static String LEDGER = "CREATE TABLE ledgerName(outletCode TEXT,Vno TEXT,Date TEXT, Miti TEXT, ledName TEXT, Source TEXT," +
            " Dr TEXT, Cr TEXT );";
    /**
     * insertLiveData writes this table. fetchLiveData reads it back but does not copy SalesmanId.
     */
    private static final String LIVE_DATA_SAVE = "CREATE TABLE liveSaveDataTable(SalesmanId TEXT, UserName TEXT, Lat TEXT, Lng TEXT," +
            "Timestamp TEXT );";
    /**
     * insertMovementData passes doubles for Lat and Lng, and the TEXT columns keep them as text.
     */
    private static final String MOVEMENT_DATA_SAVE = "CREATE TABLE movementDataTable(Lat TEXT, Lng TEXT," +
            "Timestamp TEXT );";
    /**
     * The column is spelled ststusFlag, and insertImagePath, fetchImagePath and every other
     * statement on this table must use that exact spelling.
     */
    public final static String IMAGEPATHSAVE = "CREATE TABLE imagepathTable(ststusFlag TEXT, routCode TEXT, outleteCode TEXT, lat TEXT, lng TEXT," +
            " timestamp TEXT, comment TEXT, image TEXT );";
    /**
     * insertAvtivityLog passes doubles to latitude and longitude, and the TEXT columns store them
     * as text.
     */
    public final static String activity = "CREATE TABLE activity(event TEXT,time TEXT, latitude TEXT, longitude TEXT );";
    private final static String QUERY_PRODUCT_GROUP = "CREATE TABLE product_groups(product_id TEXT,product_desc TEXT );";
    /**
     * The unit alias column takes its name from UserDetail.Item.ITEM_UNIT_ALIAS, the same constant
     * insertItems uses, so the two stay in step. An installed database keeps its old column name
     * until a VERSION increase makes onUpgrade rebuild the table.
     */
    private final static String QUERY_ITEMS = "CREATE TABLE items(product_group_id TEXT," +
            "item_id TEXT," +
            "item_desc TEXT," +
            "item_qty_stock TEXT," +
            "item_unit_price TEXT," +
            UserDetail.Item.ITEM_UNIT_ALIAS + " TEXT," +
            "item_exercise_percentage TEXT," +
            "item_discount_percentage TEXT," +
            "item_tax_percentage TEXT," +
            "StockBalance TEXT );";
    /**
     * getProductWithSerialNoValidate looks rows up by the exact GlCode, PCode and SerialNumber
     * triple. Nothing is unique, so the same serial can be stored more than once.
     */
    private static final String _PRODUCTWITHSERIALNO = "CREATE TABLE productWithSerialNoTbl (Id varvhar(10), PCode varchar(10),SerialNumber varchar(50),GlCode varchar(50)," +
            "SLCode varchar(50),AgentCode varchar(50),VNo varchar(50)," +
            "GrpCode varchar(50),SgrpCode varchar(50),PDesc varchar(200)," +
            "PShortName varchar(50),Point varchar(50)," +
            "rowidd varchar(50),DeviceID varchar(50),UsedBy varchar(50)," +
            "UsedOn varchar(50),UsedStatus varchar(20))";
    /**
     * Holds one row per insertOuletImagePath call. fetchOutletImagePath and
     * deleteUsedSerialNoStatus filter it by outletStatus, and updateComment matches on outletCode.
     */
    private static final String _OUTLETIMAGEPATH = "CREATE TABLE OuletImagePath (routecode varchar(20),outletCode varchar(20),outletStatus varchar(10),lat varchar(50)," +
            "lon varchar(50),comment varchar(200),encodedImage varchar(10000)," +
            "timestampImage varchar(50),DeviceId varchar(50))";
    /**
     * Holds one row per serial number recorded against an outlet. fetchUsedSerialNoForValidation
     * reads every SerialNumber from it.
     */
    private static final String _USESERIALNO = "CREATE TABLE useSerialNoTbl (outletCode varchar(20),PCode varchar(20),pDesc varchar(200)," +
            "point varchar(20),SerialNumber varchar(100)," +
            "TimeStamp varchar(50))";
    /**
     * fetchAllServiceProductUsingPcode and deleteAllServiceProductUsingPcode select rows by the
     * PCode and GlCode pair.
     */
    private static final String _ALL_SERVICE_PRODUCT = "CREATE TABLE allServiceproduct (PCode varchar(20),GlCode varchar(20),AgentCode varchar(20),PDesc varchar(200),Point varchar(20))";
    /**
     * id is an INTEGER PRIMARY KEY with AUTOINCREMENT, so SQLite assigns it and never reuses a
     * value, even after deleteGiftItemById or deleteGiftCart. fetchCartGiftUse and
     * deleteGiftItemById address single rows by this id.
     */
    private static final String _GIFTPOINT = "CREATE TABLE giftPoint (id INTEGER primary key autoincrement,PCode varchar(20),outletCode varchar(20),pDesc varchar(200)," +
            "Point varchar(20),TimeStamp varchar(30))";
    /**
     * fetchOutlet joins on this table, so it expects at most one row per OutletCode.
     * insertOutletStatus does not check for an existing row, and updateStatusByCode changes one in
     * place.
     */
    private static final String _OUTLETSTATUS = "CREATE TABLE outletStatus(OutletCode varchar(20),Status varchar(20))";
    /**
     * Table name is spelled couponHistpry in every statement. EntryDate and AreaCode are matched
     * as exact strings by the fetches below.
     */
    private static final String _COUPONHISTORY = "CREATE TABLE couponHistpry(EntryDate varchar(20),OutletName varchar(200)," +
            "OutletStatus varchar(10),OutLetImage varchar(100)," +
            "AgentName varchar(100),TotalRemBalance varchar(20)," +
            "GenID varchar(20),ProductName varchar(200)," +
            "ProductPoint varchar(20),SerialNumber varchar(50)," +
            "Lat varchar(30),Lang varchar(30)," +
            "TotalPointPurchasedTillSession varchar(30)," +
            "PointPurchasedInSession varchar(30),AreaCode varchar(30),AreaDesc varchar(100))";
    /**
     * The constructor reads both values once. Raising VERSION makes onUpgrade wipe and rebuild
     * every table the next time an installed database is opened.
     */
    public static String DATABADENAME = "OMSCRM.db";
    public static int VERSION = 7;
    Context context;

    /**
     * No file is opened here. SQLiteOpenHelper opens it on the first getReadableDatabase or
     * getWritableDatabase call, runs onCreate when the file is new and runs onUpgrade when the
     * stored version is lower than VERSION.
     */
    public UserDb(Context context) {
        super(context, DATABADENAME, null, VERSION);
        this.context = context;
    }

    /**
     * Runs once, for a new file, inside the helper's own transaction. No table references another,
     * so the order of statements does not matter. A new table needs its execSQL here plus a
     * VERSION increase, because existing installs only pick it up through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USERINFO_TABLE);
        db.execSQL(QUERY_OUTLETS);
        db.execSQL(QUERY_ROUTES);
        db.execSQL(OUTLET_NEW_CREATE);
        db.execSQL(QUERY_OUTLET_STATUS);
        db.execSQL(LIVE_DATA_SAVE);
        db.execSQL(MOVEMENT_DATA_SAVE);
        db.execSQL(IMAGEPATHSAVE);
        db.execSQL(LEDGER);
        db.execSQL(activity);
        db.execSQL(QUERY_GROUP);
        db.execSQL(QUERY_ITEMS);
        db.execSQL(QUERY_PRODUCT_GROUP);
        db.execSQL(_PRODUCTWITHSERIALNO);
        db.execSQL(_OUTLETIMAGEPATH);
        db.execSQL(_USESERIALNO);
        db.execSQL(_ALL_SERVICE_PRODUCT);
        db.execSQL(_GIFTPOINT);
        db.execSQL(_COUPONHISTORY);
        db.execSQL(_OUTLETSTATUS);
    }

    /**
     * Any upgrade throws away all local rows, including unsent movement, image and coupon data.
     * Example: a device at version 6 opening with VERSION 7 loses every row and gets the empty set
     * of tables that onCreate builds. Only android_metadata and sqlite_sequence are left out of
     * the drop, because SQLite and Android maintain them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The file is open under db, so its tables are dropped instead of the file.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence')", null);
        while (cursor.moveToNext()) db.execSQL("DROP TABLE IF EXISTS \"" + cursor.getString(0) + "\"");
        cursor.close();
        // Recreates every table, so an upgraded database ends up with the same empty schema as a
        // fresh install.
        onCreate(db);
    }

    /**
     * The two doubles go into varchar columns and come back as text. The row id that insert
     * returns (-1 on error) is not checked, so a failed insert does not reach the caller.
     */
    public void insertUserData(SQLiteDatabase db, String userCode, String loginDateTime, String logoutDateTime, double longitude, double latitude, String databasename, String agentCode) {
        ContentValues values = new ContentValues();
        values.put("usercode", userCode);
        values.put("logindatetime", loginDateTime);
        values.put("logoutdatetime", logoutDateTime);
        values.put("longitude", longitude);
        values.put("latitude", latitude);
        values.put("databasename", databasename);
        values.put("agentcode", agentCode);
        db.insert("userinfo", null, values);
        Log.e("database insert", "success");
    }

    /**
     * Removes every userinfo row and leaves the table in place.
     */
    public void deleteUserHistory(SQLiteDatabase db) {
        db.execSQL("delete from userinfo");
    }

    // outlet data start

    public void insertOutlets(String routeCode, String outletCode, String outletDesc, String outletContact, String outletPerson, String outletPanNo, String outletLandlineNO, String outletEmail,
                              String outletAddress, String outletPriceTag, String lat, String lng, String balance, SQLiteDatabase db) {

        // Each call adds a row with no check for an existing outlet code. Loading the same outlet
        // twice gives two rows, and fetchOutlet then lists it twice. For a full refresh, run
        // clearOutletData first.
        ContentValues values = new ContentValues();
        values.put("route_code", routeCode);
        values.put("outlet_code", outletCode);
        values.put("outlet_desc", outletDesc);
        values.put("outlet_contact", outletContact);
        values.put("outlet_person", outletPerson);
        values.put("outlet_pan", outletPanNo);
        values.put("outlet_landLine", outletLandlineNO);
        values.put("outlet_email", outletEmail);
        values.put("outlet_address", outletAddress);
        values.put("outlet_price_tag", outletPriceTag);
        values.put("latitude", lat);
        values.put("longitude", lng);
        values.put("balance", balance);
        db.insert("outlets", null, values);
        Log.d("Database operation", "outlets are inserted  ");
    }


    /**
     * The LEFT JOIN keeps outlets that have no outletStatus row; for those, Status is null. An
     * outlet with two status rows appears twice. The route code is bound as a parameter, and
     * String.valueOf turns a null argument into the text "null", which matches only rows that
     * literally hold that string.
     */
    public List<RouteOutletModel> fetchOutlet(String routeCode, SQLiteDatabase db) {
        List<RouteOutletModel> arrayList = new ArrayList<>();
        String query = "select * from outlets where route_code=" + routeCode;
        // outlets joined with their saved status
        Cursor cursor = db.rawQuery("select o.route_code,o.outlet_code,o.outlet_desc,o.outlet_person,o.outlet_contact,o.outlet_email,o.longitude,o.latitude,o.outlet_price_tag,o.outlet_address,o.outlet_pan,o.outlet_landLine,o.balance,i.Status from outlets AS o LEFT JOIN  outletStatus  AS i on  o.outlet_code=i. OutletCode  where o.route_code=?", new String[]{String.valueOf(routeCode)});
        // With no matching rows moveToFirst returns false, and the method returns an empty list,
        // never null.
        if (cursor.moveToFirst()) {
            do {
                RouteOutletModel product = new RouteOutletModel();
                product.setOutletDesc(cursor.getString(cursor.getColumnIndex("outlet_desc")));
                product.setOutletCode(cursor.getString(cursor.getColumnIndex("outlet_code")));
                product.setRouteCode(cursor.getString(cursor.getColumnIndex("route_code")));
                product.setOutletPerson(cursor.getString(cursor.getColumnIndex("outlet_person")));
                product.setOutletContact(cursor.getString(cursor.getColumnIndex("outlet_contact")));
                product.setOutletLandLineNum(cursor.getString(cursor.getColumnIndex("outlet_landLine")));
                product.setEmail(cursor.getString(cursor.getColumnIndex("outlet_email")));
                product.setOutletPanNo(cursor.getString(cursor.getColumnIndex("outlet_pan")));
                product.setAddress(cursor.getString(cursor.getColumnIndex("outlet_address")));
                product.setPriceTag(cursor.getString(cursor.getColumnIndex("outlet_price_tag")));
                product.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                product.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                product.setBalance(cursor.getString(cursor.getColumnIndex("balance")));
                // The outletStatus value is stored through setImgRouteCode. It is null when the
                // outlet has no status row.
                product.setImgRouteCode(cursor.getString(cursor.getColumnIndex("Status")));
                arrayList.add(product);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return arrayList;
    }

    /**
     * Returns only the outlet_desc of each outlet on the route, one entry per row and duplicates
     * kept. It returns an empty list when the route has no outlets.
     */
    public List<String> fetchLonLatOfOutletDesc(String routeCode, SQLiteDatabase db) {
        List<String> arrayList = new ArrayList<>();
        String query = "select * from outlets where route_code=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(routeCode)});
        if (cursor.moveToFirst()) {
            do {
                String product = cursor.getString(cursor.getColumnIndex("outlet_desc"));
                arrayList.add(product);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return arrayList;
    }

    /**
     * Same query as fetchLonLatOfOutletDesc, but collects outlet_contact, one entry per outlet row
     * on the route.
     */
    public List<String> fetchLonLatOfOutletContact(String routeCode, SQLiteDatabase db) {
        List<String> arrayList = new ArrayList<>();
        String query = "select * from outlets where route_code=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(routeCode)});
        if (cursor.moveToFirst()) {
            do {
                String product = cursor.getString(cursor.getColumnIndex("outlet_contact"));
                arrayList.add(product);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return arrayList;
    }

    /**
     * Empties outlets without touching outletStatus, so status rows stay and match outlets
     * reloaded with the same codes.
     */
    public void clearOutletData(SQLiteDatabase db) {
        db.execSQL("delete from outlets");
    }

    // outlets data end here

    /// route data start here

    public void insertRoutes(String routeCode, String routeDesc, SQLiteDatabase db) {

        // No duplicate check: inserting a route twice adds two rows, but fetchRoute's GROUP BY
        // still shows it once.
        ContentValues values = new ContentValues();
        values.put("route_code", routeCode);
        values.put("route_desc", routeDesc);
        db.insert("routes", null, values);
        Log.d("Database operation", "routes are inserted  ");
    }


    /**
     * GROUP BY r.route_code gives one entry per route even when outlet_status has many rows for
     * it. statusFlag is a bare column, so SQLite takes it from one of the grouped rows. Example:
     * route R1 with flags "1" and "0" yields a single R1 entry carrying one of them. It is null
     * when no outlet_status row matches.
     */
    public List<RouteOutletModel> fetchRoute(SQLiteDatabase db) {
        List<RouteOutletModel> arrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select r.route_code,route_desc,i.statusFlag from routes AS r LEFT JOIN outlet_status AS i on  r.route_code=i.route_code GROUP BY r.route_code", null);
        if (cursor.moveToFirst()) {
            do {
                RouteOutletModel product = new RouteOutletModel();
                product.setRouteDesc(cursor.getString(cursor.getColumnIndex("route_desc")));
                product.setRouteCode(cursor.getString(cursor.getColumnIndex("route_code")));
                product.setImgRouteCode(cursor.getString(cursor.getColumnIndex("statusFlag")));
                arrayList.add(product);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return arrayList;
    }

    /**
     * Removes every route row. outlet_status rows stay and are picked up again by any route
     * reloaded with the same code.
     */
    public void clearRoutetData(SQLiteDatabase db) {
        db.execSQL("delete from routes");
    }
    /// route data end here

    /// new outlet data start here
    public void insertNewOutlet(String outletCode, String outletName, String routeCode, String address, String mobNo,
                                String phoneNo, String email,
                                String contactPerson, String panNo, String lat, String longi, String priceTag,String encodedImage,
                                String status, SQLiteDatabase db) {

        // The status passed here is the key that fetchOutletNew and deleteNewOutletStatus later
        // select on.
        ContentValues values = new ContentValues();
        values.put("outletCode", outletCode);
        values.put("OutletName", outletName);
        values.put("RouteCode", routeCode);
        values.put("Address", address);
        values.put("MobileNo", mobNo);
        values.put("PhoneNo", phoneNo);
        values.put("Email", email);
        values.put("ContactPerson", contactPerson);
        values.put("PanNo", panNo);
        values.put("Latitude", lat);
        values.put("Longitude", longi);
        values.put("PriceTag", priceTag);
        values.put("encodedImage",encodedImage);
        values.put("status", status);
        db.insert("outletNewTable", null, values);
    }


    /**
     * Map keys are the exact column names, so callers must use the same capitalization, for
     * example "OutletName" and not "outletName". The status column itself is not copied into the
     * map. A null status argument becomes the text "null" through String.valueOf.
     */
    public List<HashMap> fetchOutletNew(String status, SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from outletNewTable where status=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(status)});
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();

                product.put("outletCode", cursor.getString(cursor.getColumnIndex("outletCode")));
                product.put("OutletName", cursor.getString(cursor.getColumnIndex("OutletName")));
                product.put("RouteCode", cursor.getString(cursor.getColumnIndex("RouteCode")));
                product.put("Address", cursor.getString(cursor.getColumnIndex("Address")));
                product.put("MobileNo", cursor.getString(cursor.getColumnIndex("MobileNo")));
                product.put("PhoneNo", cursor.getString(cursor.getColumnIndex("PhoneNo")));
                product.put("Email", cursor.getString(cursor.getColumnIndex("Email")));
                product.put("ContactPerson", cursor.getString(cursor.getColumnIndex("ContactPerson")));
                product.put("PanNo", cursor.getString(cursor.getColumnIndex("PanNo")));
                product.put("Latitude", cursor.getString(cursor.getColumnIndex("Latitude")));
                product.put("Longitude", cursor.getString(cursor.getColumnIndex("Longitude")));
                product.put("PriceTag", cursor.getString(cursor.getColumnIndex("PriceTag")));
                product.put("encodedImage", cursor.getString(cursor.getColumnIndex("encodedImage")));

                arrayList.add(product);
            } while (cursor.moveToNext());
        }


        cursor.close();
        return arrayList;
    }

    /**
     * Deletes only the rows whose status text matches exactly. Rows with any other status are
     * kept.
     */
    public void deleteNewOutletStatus(String status, SQLiteDatabase db) {
        db.execSQL("delete from outletNewTable where status=?", new Object[]{String.valueOf(status)});
    }

    /**
     * Removes every new-outlet row, whatever its status.
     */
    public void deleteNewOutlet(SQLiteDatabase db) {
        db.execSQL("delete from outletNewTable ");
    }

    // new outlet data end here

    //// live data save start here
    public void insertLiveData(String sId, String uName, String Lat, String Lng, String Timestamp, SQLiteDatabase db) {

        // Each call appends one row. Nothing here limits how many rows the table grows to.
        ContentValues values = new ContentValues();
        values.put("SalesmanId", sId);
        values.put("UserName", uName);
        values.put("Lat", Lat);
        values.put("Lng", Lng);
        values.put("Timestamp", Timestamp);
        db.insert("liveSaveDataTable", null, values);
    }

    /**
     * Returns every row in table order. SalesmanId is not copied, so each map holds UserName, Lat,
     * Lng and Timestamp.
     */
    public List<HashMap> fetchLiveData(SQLiteDatabase db) {

        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from liveSaveDataTable";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("UserName", cursor.getString(cursor.getColumnIndex("UserName")));
                product.put("Lat", cursor.getString(cursor.getColumnIndex("Lat")));
                product.put("Lng", cursor.getString(cursor.getColumnIndex("Lng")));
                product.put("Timestamp", cursor.getString(cursor.getColumnIndex("Timestamp")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /// live data save end here

    // movement save data start here

    public void insertMovementData(double Lat, double Lng, String Timestamp, SQLiteDatabase db) {

        // Lat and Lng arrive as doubles, and the TEXT columns store them as text, so
        // fetchMovementData reads them back as strings like "27.7172".
        ContentValues values = new ContentValues();
        values.put("Lat", Lat);
        values.put("Lng", Lng);
        values.put("Timestamp", Timestamp);
        db.insert("movementDataTable", null, values);
    }

    /**
     * Returns every stored position as a map of strings. The list is empty when deleteMovementData
     * has just run or nothing was recorded.
     */
    public List<HashMap> fetchMovementData(SQLiteDatabase db) {

        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from movementDataTable";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("Lat", cursor.getString(cursor.getColumnIndex("Lat")));
                product.put("Lng", cursor.getString(cursor.getColumnIndex("Lng")));
                product.put("Timestamp", cursor.getString(cursor.getColumnIndex("Timestamp")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Removes every movement row. Fetch first if the points are still needed, because they cannot
     * be recovered afterwards.
     */
    public void deleteMovementData(SQLiteDatabase db) {
        db.execSQL("delete from movementDataTable");
    }

    // movement data save end here

    // image path data start here

    public void insertImagePath(String statusFlag, String routCode, String outleteCode, String lat, String lng, String timestamp, String comment, String image, SQLiteDatabase db) {

        // statusFlag is written to the column spelled ststusFlag, the one fetchImagePath filters
        // on.
        ContentValues values = new ContentValues();
        values.put("image", image);
        values.put("routCode", routCode);
        values.put("outleteCode", outleteCode);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("timestamp", timestamp);
        values.put("comment", comment);
        values.put("ststusFlag", statusFlag);

        db.insert("imagepathTable", null, values);

    }

    /**
     * Selects rows whose ststusFlag equals the argument. The flag itself is not copied into the
     * maps.
     */
    public List<HashMap> fetchImagePath(String statusFlag, SQLiteDatabase db) {

        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from imagepathTable where ststusFlag=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(statusFlag)});
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("routCode", cursor.getString(cursor.getColumnIndex("routCode")));
                product.put("outleteCode", cursor.getString(cursor.getColumnIndex("outleteCode")));
                product.put("image", cursor.getString(cursor.getColumnIndex("image")));
                product.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
                product.put("lng", cursor.getString(cursor.getColumnIndex("lng")));
                product.put("comment", cursor.getString(cursor.getColumnIndex("comment")));
                product.put("timestamp", cursor.getString(cursor.getColumnIndex("timestamp")));

                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Changes the comment of every row with this routCode and outleteCode pair. When no row
     * matches, nothing changes and no row is added.
     */
    public void updateOutletStatusImage(String comment, String routCode, String outleteCode, SQLiteDatabase db) {
        db.execSQL("update imagepathTable SET comment=? Where routCode=? AND outleteCode=?",
                new Object[]{String.valueOf(comment), String.valueOf(routCode), String.valueOf(outleteCode)});
    }

    /**
     * Removes all rows of imagepathTable, whatever their flag.
     */
    public void deleteImagePath(SQLiteDatabase db) {
        db.execSQL("delete from imagepathTable");
    }

    // image path data save end here

    // ledger start here

    public void deleteLedger(SQLiteDatabase db) {
        // Empties ledgerName and keeps the table.
        db.execSQL("delete from ledgerName");
    }

    //ledger end here

    // Activty start here

    public void insertAvtivityLog(SQLiteDatabase db, double lat, double lng, String event, String time) {
        // The two doubles go into TEXT columns and are stored as text. time is kept exactly as the
        // caller formats it.
        ContentValues values = new ContentValues();

        values.put("event", event);
        values.put("latitude", lat);
        values.put("longitude", lng);
        values.put("time", time);
        db.insert("activity", null, values);
    }

    /**
     * Returns one map per logged event, with every value read as a string. The list is empty after
     * deleteActivity.
     */
    public List<HashMap> retrieveActivityLog(SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from activity";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("event", cursor.getString(cursor.getColumnIndex("event")));
                product.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));
                product.put("longitude", cursor.getString(cursor.getColumnIndex("longitude")));
                product.put("time", cursor.getString(cursor.getColumnIndex("time")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    public void deleteActivity(SQLiteDatabase db) {
        db.execSQL("delete from activity");
    }

    // Activty End here

    // product group start here

    public void insertGroups(String groupCode, String groupDesc, SQLiteDatabase db) {
        // Writes to p_groups, not product_groups. It logs the same message as insertProductGroups,
        // so the log does not show which table received the row.
        ContentValues values = new ContentValues();
        values.put("GrpCode", groupCode);
        values.put("GrpDesc", groupDesc);
        db.insert("p_groups", null, values);
        Log.d("Database operation", "product groups  are inserted  ");
    }


    /**
     * Writes to product_groups. deleteProductGroups clears this table, while p_groups is not
     * cleared by any method here.
     */
    public void insertProductGroups(String pId, String Pdesc, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("product_id", pId);
        values.put("product_desc", Pdesc);
        db.insert("product_groups", null, values);
        Log.d("Database operation", "product groups  are inserted  ");
    }

    public void deleteProductGroups(SQLiteDatabase db) {
        db.execSQL("delete from product_groups");
    }

    // prodct group end here

    public void insertItems(String groupId, String itemId, String itemDesc, String itemQntyStock, String itemUnitPrice, String itemUnitAlies, String itemExercisePer, String itemDisc, String ItemTax, String StockBalance, SQLiteDatabase db) {
        // The unit alias value is stored under the column named by
        // UserDetail.Item.ITEM_UNIT_ALIAS, the same constant that defines the column in
        // QUERY_ITEMS.
        ContentValues values = new ContentValues();

        values.put("product_group_id", groupId);
        values.put("item_id", itemId);
        values.put("item_desc", itemDesc);
        values.put("item_qty_stock", itemQntyStock);
        values.put("item_unit_price", itemUnitPrice);
        values.put(UserDetail.Item.ITEM_UNIT_ALIAS, itemUnitAlies);
        values.put("item_exercise_percentage", itemExercisePer);
        values.put("item_discount_percentage", itemDisc);
        values.put("item_tax_percentage", ItemTax);
        values.put("StockBalance", StockBalance);
        db.insert("items", null, values);

        Log.d("Database operation", " product items are inserted  ");
    }

    public void deleteItems(SQLiteDatabase db) {
        db.execSQL("delete from items");
    }

    /**
     * Each map carries only item_desc and item_id. Price, stock and tax columns are not read here.
     */
    public List<HashMap> retrieveItems(SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from items";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap  product = new HashMap();
                product.put("item_desc",cursor.getString(cursor.getColumnIndex("item_desc")));
                product.put("item_id",cursor.getString(cursor.getColumnIndex("item_id")));

                arrayList.add(product);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return arrayList;
    }


    // product serial number table start

    public void insertProductWithSerialNo(ProductWithSerialNoModel snModel, SQLiteDatabase db) {
        // The model's getRowid value goes into the rowidd column. Every field is copied as given,
        // and a repeated serial adds another row.
        ContentValues values = new ContentValues();
        values.put("Id", snModel.getId());
        values.put("PCode", snModel.getPCode());
        values.put("SerialNumber", snModel.getSerialNumber());
        values.put("GlCode", snModel.getGlCode());
        values.put("SLCode", snModel.getSLCode());
        values.put("AgentCode", snModel.getAgentCode());
        values.put("VNo", snModel.getVNo());
        values.put("GrpCode", snModel.getGrpCode());
        values.put("SgrpCode", snModel.getSgrpCode());
        values.put("PDesc", snModel.getPDesc());
        values.put("PShortName", snModel.getPShortName());
        values.put("Point", snModel.getPoint());
        values.put("rowidd", snModel.getRowid());
        values.put("DeviceID", snModel.getDeviceID());
        values.put("UsedBy", snModel.getUsedBy());
        values.put("UsedOn", snModel.getUsedOn());
        values.put("UsedStatus", snModel.getUsedStatus());
        db.insert("productWithSerialNoTbl", null, values);

    }

    /**
     * Fills only PCode, PDesc and Point on each model. Other fields keep whatever defaults
     * ProductWithSerialNoModel gives them.
     */
    public List<ProductWithSerialNoModel> getProductWithSerialNo(SQLiteDatabase db) {
        List<ProductWithSerialNoModel> arrayList = new ArrayList<>();
        String query = "select * from productWithSerialNoTbl";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                ProductWithSerialNoModel product = new ProductWithSerialNoModel();
                product.setPCode(cursor.getString(cursor.getColumnIndex("PCode")));
                product.setPDesc(cursor.getString(cursor.getColumnIndex("PDesc")));
                product.setPoint(cursor.getString(cursor.getColumnIndex("Point")));
                arrayList.add(product);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return arrayList;
    }

    /**
     * Matches only rows where all three values are equal as strings. Example: ("G1","P1","S9")
     * finds nothing if S9 is stored under P2. An empty list means the serial is unknown for that
     * product. Otherwise each entry carries SerialNumber, Point and UsedStatus for the caller to
     * check.
     */
    public List<ProductWithSerialNoModel> getProductWithSerialNoValidate(String glCode, String PCode, String serialNo, SQLiteDatabase db) {
        List<ProductWithSerialNoModel> arrayList = new ArrayList<>();
        String query = "select * from productWithSerialNoTbl where GlCode=? AND PCode=? AND SerialNumber=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(glCode), String.valueOf(PCode), String.valueOf(serialNo)});
        if (cursor.moveToFirst()) {
            do {
                ProductWithSerialNoModel product = new ProductWithSerialNoModel();
                product.setSerialNumber(cursor.getString(cursor.getColumnIndex("SerialNumber")));
                product.setPoint(cursor.getString(cursor.getColumnIndex("Point")));
                product.setUsedStatus(cursor.getString(cursor.getColumnIndex("UsedStatus")));
                arrayList.add(product);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return arrayList;
    }

    /**
     * Removes every serial-number row, so getProductWithSerialNoValidate returns an empty list for
     * any serial until the table is reloaded.
     */
    public void deleteProductWithSerialNo(SQLiteDatabase db) {
        db.execSQL("delete from productWithSerialNoTbl");
    }

    // product serial number table end


    // USED outlet image start

    public void insertOuletImagePath(String routecode, String outletCode, String outletStatus, String lat, String lon, String comment, String encodeImage, String timestampImage
            , String DeviceId, SQLiteDatabase db) {
        // Appends one visit row with its encoded image. The same outlet can have several rows, and
        // updateComment changes all of them.
        ContentValues values = new ContentValues();
        values.put("routecode", routecode);
        values.put("outletCode", outletCode);
        values.put("outletStatus", outletStatus);
        values.put("lat", lat);
        values.put("lon", lon);
        values.put("comment", comment);
        values.put("encodedImage", encodeImage);
        values.put("timestampImage", timestampImage);
        values.put("DeviceId", DeviceId);
        db.insert("OuletImagePath", null, values);

    }

    /**
     * Returns every column of rows whose outletStatus equals the argument, keyed by the column
     * names as spelled in the table.
     */
    public List<HashMap> fetchOutletImagePath(String outletStatus, SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from OuletImagePath where outletStatus=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(outletStatus)});
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("routecode", cursor.getString(cursor.getColumnIndex("routecode")));
                product.put("outletCode", cursor.getString(cursor.getColumnIndex("outletCode")));
                product.put("outletStatus", cursor.getString(cursor.getColumnIndex("outletStatus")));
                product.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
                product.put("lon", cursor.getString(cursor.getColumnIndex("lon")));
                product.put("comment", cursor.getString(cursor.getColumnIndex("comment")));
                product.put("encodedImage", cursor.getString(cursor.getColumnIndex("encodedImage")));
                product.put("timestampImage", cursor.getString(cursor.getColumnIndex("timestampImage")));
                product.put("DeviceId", cursor.getString(cursor.getColumnIndex("DeviceId")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * The pCode argument is compared with the outletCode column, so every row for that outlet gets
     * the new comment.
     */
    public void updateComment(String pCode, String comment, SQLiteDatabase db) {
        String query = "UPDATE  OuletImagePath set comment=? where outletCode=?";
        db.execSQL(query, new Object[]{String.valueOf(comment), String.valueOf(pCode)});
    }

    /**
     * Reads useSerialNoTbl and returns every SerialNumber, duplicates included. An empty list
     * means no serial has been recorded.
     */
    public List<String> fetchUsedSerialNoForValidation(SQLiteDatabase db) {
        List<String> arrayList = new ArrayList<>();
        String query = "select * from useSerialNoTbl";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String product = cursor.getString(cursor.getColumnIndex("SerialNumber"));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Deletes every row holding this PCode and SerialNumber pair, whatever its outlet.
     */
    public void deleteUsedSerialPcode(String pCode, String serialNumber, SQLiteDatabase db) {
        db.execSQL("delete from useSerialNoTbl where PCode=? AND SerialNumber=?",
                new Object[]{String.valueOf(pCode), String.valueOf(serialNumber)});
    }


    /**
     * Deletes OuletImagePath rows whose outletStatus equals status. The other rows of that table
     * and useSerialNoTbl are not touched.
     */
    public void deleteUsedSerialNoStatus(String status, SQLiteDatabase db) {
        db.execSQL("delete from OuletImagePath where outletStatus=?", new Object[]{String.valueOf(status)});
    }

    /**
     * Empties OuletImagePath completely.
     */
    public void deleteUsedSerialNo(SQLiteDatabase db) {
        db.execSQL("delete from OuletImagePath");
    }

    //// outlet image end


    /// Use serial no start

    public void insertUsedSerialNoOtherTbl(String outletCode, String PCode, String pDesc, String point, String serialNumber, String timeStamp, SQLiteDatabase db) {
        // Appends one row per call. fetchUsedSerialNoForValidation sees the serial as soon as this
        // insert succeeds.
        ContentValues values = new ContentValues();
        values.put("outletCode", outletCode);
        values.put("PCode", PCode);
        values.put("pDesc", pDesc);
        values.put("point", point);
        values.put("SerialNumber", serialNumber);
        values.put("TimeStamp", timeStamp);
        db.insert("useSerialNoTbl", null, values);
    }
    /**
     * Returns every row of useSerialNoTbl, with all six columns as strings.
     */
    public List<HashMap> fetchAllUsedSerialNoOtherTbl( SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from useSerialNoTbl";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("outletCode", cursor.getString(cursor.getColumnIndex("outletCode")));
                product.put("PCode", cursor.getString(cursor.getColumnIndex("PCode")));
                product.put("pDesc", cursor.getString(cursor.getColumnIndex("pDesc")));
                product.put("point", cursor.getString(cursor.getColumnIndex("point")));
                product.put("SerialNumber", cursor.getString(cursor.getColumnIndex("SerialNumber")));
                product.put("TimeStamp", cursor.getString(cursor.getColumnIndex("TimeStamp")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }
    /**
     * The pCode argument is matched against outletCode, so the result is every serial recorded for
     * that outlet.
     */
    public List<HashMap> fetchUsedSerialNoOtherTbl(String pCode, SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from useSerialNoTbl where outletCode=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(pCode)});
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("outletCode", cursor.getString(cursor.getColumnIndex("outletCode")));
                product.put("PCode", cursor.getString(cursor.getColumnIndex("PCode")));
                product.put("pDesc", cursor.getString(cursor.getColumnIndex("pDesc")));
                product.put("point", cursor.getString(cursor.getColumnIndex("point")));
                product.put("SerialNumber", cursor.getString(cursor.getColumnIndex("SerialNumber")));
                product.put("TimeStamp", cursor.getString(cursor.getColumnIndex("TimeStamp")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }
    /**
     * Runs the same delete as deleteUsedSerialPcode, removing every row with this PCode and
     * SerialNumber pair.
     */
    public void deleteUsedSerialPcode2(String pCode, String serialNumber, SQLiteDatabase db) {
        db.execSQL("delete from useSerialNoTbl where PCode=? AND SerialNumber=?",
                new Object[]{String.valueOf(pCode), String.valueOf(serialNumber)});
    }

    /**
     * Empties useSerialNoTbl, so fetchUsedSerialNoForValidation returns an empty list afterwards.
     */
    public void deleteUsedSerialNo2(SQLiteDatabase db) {
        db.execSQL("delete from useSerialNoTbl");
    }

    ///// Use serial no end

    //// all service product start

    public void insertallServiceProduct(AllServiceProductModel asp, SQLiteDatabase db) {
        // Copies the five model fields into one row. Nothing stops a PCode and GlCode pair from
        // being stored twice.
        ContentValues values = new ContentValues();
        values.put("PCode", asp.getPCode());
        values.put("GlCode", asp.getGlCode());
        values.put("AgentCode", asp.getAgentCode());
        values.put("PDesc", asp.getPDesc());
        values.put("Point", asp.getPoint());
        db.insert("allServiceproduct", null, values);
    }

    /**
     * Returns every stored service product, with all five fields filled from the row.
     */
    public List<AllServiceProductModel> fetchAllServiceProduct(SQLiteDatabase db) {
        List<AllServiceProductModel> arrayList = new ArrayList<>();
        String query = "select * from allServiceproduct";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                AllServiceProductModel product = new AllServiceProductModel();
                product.setPCode(cursor.getString(cursor.getColumnIndex("PCode")));
                product.setGlCode(cursor.getString(cursor.getColumnIndex("GlCode")));
                product.setAgentCode(cursor.getString(cursor.getColumnIndex("AgentCode")));
                product.setPDesc(cursor.getString(cursor.getColumnIndex("PDesc")));
                product.setPoint(cursor.getString(cursor.getColumnIndex("Point")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Both values must match exactly. Duplicate pairs return several models, and a missing pair
     * returns an empty list.
     */
    public List<AllServiceProductModel> fetchAllServiceProductUsingPcode(String PCode, String GlCode, SQLiteDatabase db) {
        List<AllServiceProductModel> arrayList = new ArrayList<>();
        String query = "select * from allServiceproduct where PCode=? and GlCode=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(PCode), String.valueOf(GlCode)});
        if (cursor.moveToFirst()) {
            do {
                AllServiceProductModel product = new AllServiceProductModel();
                product.setPCode(cursor.getString(cursor.getColumnIndex("PCode")));
                product.setGlCode(cursor.getString(cursor.getColumnIndex("GlCode")));
                product.setAgentCode(cursor.getString(cursor.getColumnIndex("AgentCode")));
                product.setPDesc(cursor.getString(cursor.getColumnIndex("PDesc")));
                product.setPoint(cursor.getString(cursor.getColumnIndex("Point")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Removes every service product row.
     */
    public void deleteAllServiceProduct(SQLiteDatabase db) {
        db.execSQL("delete from allServiceproduct");
    }

    /**
     * Removes every row with this PCode and GlCode pair, duplicates included.
     */
    public void deleteAllServiceProductUsingPcode(String PCode, String GlCode, SQLiteDatabase db) {
        db.execSQL("delete from allServiceproduct where PCode=? and GlCode=?",
                new Object[]{String.valueOf(PCode), String.valueOf(GlCode)});
    }


    //// all service product end

    /// product gift page start


    public void insertGift(String PCode, String outletCode, String pDesc, String point, String timeStamp, SQLiteDatabase db) {
        // No id is passed, so SQLite assigns the next AUTOINCREMENT value.
        ContentValues values = new ContentValues();
        values.put("PCode", PCode);
        values.put("outletCode", outletCode);
        values.put("pDesc", pDesc);
        values.put("Point", point);
        values.put("TimeStamp", timeStamp);
        db.insert("giftPoint", null, values);
    }

    /**
     * id is read as a string, so callers pass that same string back to fetchCartGiftUse or
     * deleteGiftItemById.
     */
    public List<HashMap> fetchAllCartproduct( SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from giftPoint ";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("id", cursor.getString(cursor.getColumnIndex("id")));

                product.put("PCode", cursor.getString(cursor.getColumnIndex("PCode")));
                product.put("pDesc", cursor.getString(cursor.getColumnIndex("pDesc")));
                product.put("Point", cursor.getString(cursor.getColumnIndex("Point")));
                product.put("TimeStamp", cursor.getString(cursor.getColumnIndex("TimeStamp")));
                product.put("outletCode", cursor.getString(cursor.getColumnIndex("outletCode")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Unlike the other gift fetches, this one stores the point under the lowercase key "point".
     * Callers of this method must read that key.
     */
    public List<HashMap> fetchCartproduct(String outletCode, SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from giftPoint where outletCode=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(outletCode)});
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("id", cursor.getString(cursor.getColumnIndex("id")));
                product.put("PCode", cursor.getString(cursor.getColumnIndex("PCode")));
                product.put("pDesc", cursor.getString(cursor.getColumnIndex("pDesc")));
                product.put("point", cursor.getString(cursor.getColumnIndex("Point")));
                product.put("TimeStamp", cursor.getString(cursor.getColumnIndex("TimeStamp")));
                product.put("outletCode", cursor.getString(cursor.getColumnIndex("outletCode")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }
    /**
     * Same rows as fetchAllCartproduct, but without TimeStamp in the maps.
     */
    public List<HashMap> fetchCartGiftUseAllPoints( SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from giftPoint ";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("id", cursor.getString(cursor.getColumnIndex("id")));

                product.put("PCode", cursor.getString(cursor.getColumnIndex("PCode")));
                product.put("pDesc", cursor.getString(cursor.getColumnIndex("pDesc")));
                product.put("Point", cursor.getString(cursor.getColumnIndex("Point")));

                product.put("outletCode", cursor.getString(cursor.getColumnIndex("outletCode")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * id is the primary key, so at most one row matches. The bound text, for example "5", is
     * compared with the integer id under SQLite's affinity rules and matches id 5.
     */
    public List<HashMap> fetchCartGiftUse(String id, SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select * from giftPoint where id=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();
                product.put("id", cursor.getString(cursor.getColumnIndex("id")));

                product.put("PCode", cursor.getString(cursor.getColumnIndex("PCode")));
                product.put("pDesc", cursor.getString(cursor.getColumnIndex("pDesc")));
                product.put("Point", cursor.getString(cursor.getColumnIndex("Point")));

                product.put("outletCode", cursor.getString(cursor.getColumnIndex("outletCode")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }
    /**
     * Returns only the Point strings of every cart row. Any total must be computed by the caller
     * from these strings.
     */
    public List<HashMap> fetchCartGiftPoint( SQLiteDatabase db) {
        List<HashMap> arrayList = new ArrayList<>();
        String query = "select Point from giftPoint";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap product = new HashMap();

                product.put("Point", cursor.getString(cursor.getColumnIndex("Point")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Deletes the single row with this id. An unknown id deletes nothing.
     */
    public void deleteGiftItemById(String id, SQLiteDatabase db) {
        db.execSQL("delete from giftPoint where id=?", new Object[]{String.valueOf(id)});
    }

    /**
     * Empties the cart. Because of AUTOINCREMENT, the next insertGift still gets an id above any
     * used before.
     */
    public void deleteGiftCart(SQLiteDatabase db) {
        db.execSQL("delete from giftPoint");
    }

    /**
     * Returns the highest id currently stored, not the next one to be assigned. Example: after
     * inserting ids 3, 4 and 7 and deleting 7, it returns 4, while the next insertGift gets 8.
     */
    public int fetchAllGiftId(SQLiteDatabase db) {
        int counter = 0;
        // alias so the column can be looked up as "id"
        String query = "select max(id) as id from giftPoint";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // An aggregate query yields exactly one row, so this loop runs once. On an empty
                // table that row holds NULL.
                counter = cursor.getInt(cursor.getColumnIndex("id"));
            } while (cursor.moveToNext());

        }

        cursor.close();
        return counter;
    }

    /// product gift page end


    // insert coupon history data
    public void insertCouponHistory(CouponHistoryModel cp, SQLiteDatabase db) {
        // Copies all sixteen model fields into one row. AreaCode and EntryDate become the keys for
        // the area and date lookups below.
        ContentValues values = new ContentValues();
        values.put("EntryDate", cp.getEntryDate());
        values.put("OutletName", cp.getOutletName());
        values.put("OutletStatus", cp.getOutletStatus());
        values.put("OutLetImage", cp.getOutLetImage());
        values.put("AgentName", cp.getAgentName());
        values.put("TotalRemBalance", cp.getTotalRemBalance());
        values.put("GenID", cp.getGenID());
        values.put("ProductName", cp.getProductName());
        values.put("ProductPoint", cp.getProductPoint());
        values.put("SerialNumber", cp.getSerialNumber());
        values.put("Lat", cp.getLat());
        values.put("Lang", cp.getLang());
        values.put("TotalPointPurchasedTillSession", cp.getTotalPointPurchasedTillSession());
        values.put("PointPurchasedInSession", cp.getPointPurchasedInSession());
        values.put("AreaCode",cp.getAreaCode());
        values.put("AreaDesc",cp.getAreaDesc());
        db.insert("couponHistpry", null, values);

    }


    /**
     * DISTINCT works on the pair, so one AreaCode stored with two different AreaDesc values gives
     * two entries.
     */
    public List<RouteGroupModel> fetchAreaAgenCode(SQLiteDatabase db) {
        List<RouteGroupModel> arrayList = new ArrayList<>();
        String query = "select DISTINCT AreaCode,AreaDesc from couponHistpry";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                RouteGroupModel product = new RouteGroupModel();
                product.setAreaCode(cursor.getString(cursor.getColumnIndex("AreaCode")));
                product.setAreaDesc(cursor.getString(cursor.getColumnIndex("AreaDesc")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }
    /**
     * Returns one model per coupon row, with only EntryDate set, so dates repeat. Example: three
     * rows over two dates give three entries here and two from fetchCouponHistory.
     */
    public List<CouponHistoryModel> fetchCoverageProductivityDateWise(String areaCode,SQLiteDatabase db) {
        List<CouponHistoryModel> arrayList = new ArrayList<>();
        String query = "select * from couponHistpry where AreaCode=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(areaCode)});
        if (cursor.moveToFirst()) {
            do {
                CouponHistoryModel product = new CouponHistoryModel();
                product.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }


    /**
     * Returns each EntryDate once for the area, and only EntryDate is filled in each model.
     */
    public List<CouponHistoryModel> fetchCouponHistory(String areaCode ,SQLiteDatabase db) {
        List<CouponHistoryModel> arrayList = new ArrayList<>();
        String query = "select DISTINCT EntryDate from couponHistpry where AreaCode=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(areaCode)});
        if (cursor.moveToFirst()) {
            do {
                CouponHistoryModel product = new CouponHistoryModel();
                product.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Matches the date across all areas. ProductName, ProductPoint, SerialNumber, Lat, Lang and
     * the area fields are not copied into the models.
     */
    public List<CouponHistoryModel> fetchCouponHistoryByDate(String date, SQLiteDatabase db) {
        List<CouponHistoryModel> arrayList = new ArrayList<>();
        String query = "select * from couponHistpry where EntryDate=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
        if (cursor.moveToFirst()) {
            do {
                CouponHistoryModel product = new CouponHistoryModel();
                product.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
                product.setOutletName(cursor.getString(cursor.getColumnIndex("OutletName")));
                product.setOutletStatus(cursor.getString(cursor.getColumnIndex("OutletStatus")));
                product.setOutLetImage(cursor.getString(cursor.getColumnIndex("OutLetImage")));
                product.setAgentName(cursor.getString(cursor.getColumnIndex("AgentName")));
                product.setTotalRemBalance(cursor.getString(cursor.getColumnIndex("TotalRemBalance")));
                product.setGenID(cursor.getString(cursor.getColumnIndex("GenID")));
                product.setTotalPointPurchasedTillSession(cursor.getString(cursor.getColumnIndex("TotalPointPurchasedTillSession")));
                product.setPointPurchasedInSession(cursor.getString(cursor.getColumnIndex("PointPurchasedInSession")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Removes every coupon history row, so the area and date lookups return empty lists.
     */
    public void deleteCouponHistoryt(SQLiteDatabase db) {
        db.execSQL("delete from couponHistpry");
    }

    // end coupon history data

    /// insert outletCode with status
    public void insertOutletStatus(String outletCode, String status,SQLiteDatabase db) {
        // Always inserts, even when the outlet already has a row. Use updateStatusByCode for an
        // outlet that has one, or fetchOutlet will list it twice.
        ContentValues values = new ContentValues();
        values.put("OutletCode", outletCode);
        values.put("Status", status);
        db.insert("outletStatus", null, values);

    }

    /**
     * Returns an empty list when the outlet has no status row, and one entry per row otherwise.
     */
    public List<RouteOutletModel> fetchOutletStatus(String outletCode, SQLiteDatabase db) {
        List<RouteOutletModel> arrayList = new ArrayList<>();
        String query = "select * from outletStatus where OutletCode=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(outletCode)});
        if (cursor.moveToFirst()) {
            do {
                RouteOutletModel product  = new RouteOutletModel();
                product.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                arrayList.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return arrayList;
    }

    /**
     * Column names in SQLite are case-insensitive, so status sets the Status column. When the
     * outlet has no row, nothing changes and no row is added.
     */
    public void updateStatusByCode(String outletCode, String status,SQLiteDatabase db) {
        db.execSQL("update outletStatus set status=? where OutletCode=? ",
                new Object[]{String.valueOf(status), String.valueOf(outletCode)});
    }
    /**
     * Has no WHERE clause, so every outlet's status becomes the given value.
     */
    public void updateStatus(String status,SQLiteDatabase db) {
        db.execSQL("update outletStatus set status=?", new Object[]{String.valueOf(status)});
    }

    /**
     * Removes every outlet status row, so fetchOutlet then reports a null Status for all outlets.
     */
    public void deleteOutletStatus(SQLiteDatabase db) {
        db.execSQL("delete from outletStatus");
    }

}
