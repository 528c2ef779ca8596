/*
 * Keeps the app's login session, user and database identity, the chosen outlet's details,
 * order-selection flags and permission-prompt flags in one Android SharedPreferences file named
 * "Omspref". Each instance opens that file in its constructor and holds one Editor, which every
 * save method fills and then applies or commits; getters read straight from the file with a
 * default per key. isLoggedIn reads the flag written by setLoggedIn. getEmailLoginDetails and
 * logoutUser also start screens through the stored Context. logoutUser wipes the file but first
 * snapshots the current database name and writes it back afterwards under the previous-database
 * key.
 */
package com.valdatia.omsbarcodescanner.prefrence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valdatia.omsbarcodescanner.MainActivity;
import com.valdatia.omsbarcodescanner.activity.LoginActivity;

import java.util.HashMap;

/**
 * Every instance works on the same preferences file, so values saved through one instance are
 * visible to others and to the two static methods.
 */
public class OmsQrsharedPrefernece {


    // Shared Preferences
    private SharedPreferences pref;

    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    // Context
    private Context _context;

    // Shared pref mode
    private static final int MODE_PRIVATE = 0;

    // Shared preferences file name
    private static final String PREFS_FILE_NAME = "Omspref";


    public static final String KEY_OUTLET_NAME = "outletName";
    private static final String KEY_OUTLET_DESCRIPTION = "outletDescription";
    private static final String KEY_OUTLET_MOBILE_NUM = "outleMobNum";
    private static final String KEY_OUTLET_LAND_NUM = "outletLandNum";
    private static final String KEY_OUTLET_EMAIL = "outletEmail";
    private static final String KEY_OUTLET_CONTACT_PERSON = "outletPerson";
    private static final String KEY_OUTLET_PAN_NUM= "outletPanNum";
    private static final String KEY_OUTLET_ROUTE_NAME = "routName";
    private static final String KEY_OUTLET_ROUTE_ID = "routeID";
    private static final String KEY_OUTLET_ADDRESS = "address";
    private static final String KEY_OUTLET_PRICE_TAG = "price_tag";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NAME = "LoginName";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    private static final String DB_NAME = "dbname";
    private static final String DB_NAME_PREV = "dbname_prev";
    private static final String USER_TYPE = "userType";
    private static final String SALESMAN_ID = "salesmanid";
    private static final String VAPI = "vapi";
    private static final String USER_NAME = "userName";
    private static final String POINT = "point";
    private static final String AGENT_CODE = "agentCode";
    private static final String USER_CODE = "userCode";
    private static final String DATE = "date";
    private static final String RM = "rm";

    /**
     * These keys are instance fields rather than constants, but saveInfoData and getInfoData use
     * them in the same way as the static keys.
     */
    private String KEY_OUTLET_CODE = "outletCode";
    private String KEY_LATITUDE = "latitude";
    private String KEY_LONGITUDE = "longitude";

    /**
     * The value 0 used as the mode matches Context.MODE_PRIVATE. The editor is created once and
     * reused, so every save method shares it.
     */
    public OmsQrsharedPrefernece(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        editor = pref.edit();
    }


    /**
     * The outlet and group keys are shared by all items under them, so saving a second item for
     * the same outlet and group only adds a new item key.
     */
    public void saveAddOrders(String outletId, String groupId, String itemId) {
        String selected_outlet = "SELECTED_OUTLET_" + outletId;
        String selected_product_group_id = "SELECTED_PRODUCT_GROUP_ID_" + groupId;
        // The item key names its outlet and group too, so an order is found only for that outlet.
        String selected_item_id = "SELECTED_ITEM_ID_" + outletId + "_" + groupId + "_" + itemId;
        editor.putString(selected_outlet, outletId);
        editor.putString(selected_product_group_id, groupId);
        editor.putString(selected_item_id, itemId);
        editor.apply();
    }


    /**
     * Stored under a literal key rather than a constant; getLoginDay must use the same literal.
     */
    public void setLoginDay(String day) {
        editor.putString("DAY", day);
        editor.apply();

    }

    /**
     * Returns null if no day was saved or if logoutUser has cleared the file.
     */
    public String getLoginDay() {
        return pref.getString("DAY", null);
    }

    /**
     * Rebuilds the three keys exactly as saveAddOrders does. Example: after
     * saveAddOrders("7","2","15"), the call ("7","2","15") returns "3", but ("7","2","16") returns
     * "0" because the key SELECTED_ITEM_ID_7_2_16 is absent, even though the outlet and group keys
     * exist.
     */
    public String getAddOrders(String outletId, String productGroupId, String itemId) {
        String selected_Outlet = "SELECTED_OUTLET_" + outletId;
        String selected_Product_Groupid = "SELECTED_PRODUCT_GROUP_ID_" + productGroupId;
        String selected_Item_Id = "SELECTED_ITEM_ID_" + outletId + "_" + productGroupId + "_" + itemId;
        String key1 = pref.getString(selected_Outlet, null);
        String key2 = pref.getString(selected_Product_Groupid, null);
        String key3 = pref.getString(selected_Item_Id, null);
        if (key1 != null && key2 != null && key3 != null) {
            return "3";
        } else {
            return  "0";
        }
    }


    /**
     * Create login session
     */
    public void createLoginSession(String loginname, String password, String dbname, String salesmanid, String fullname) {

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing name in pref
        editor.putString(KEY_NAME, loginname);

        // Storing full name in pref
         editor.putString(USER_NAME, fullname);


        // The password is not kept in pref
        editor.remove(KEY_PASSWORD);


        // Storing dbname in pref
        editor.putString(DB_NAME, dbname);


        // Storing salesmanid in pref
        editor.putString(SALESMAN_ID, salesmanid);


        // commit changes
        editor.apply();
    }

    /**
     * commit writes to storage synchronously before returning, unlike apply, so the API value is
     * on disk once this returns.
     */
    public void saveUserApi(String savedapi) {
        editor.putString(VAPI, savedapi);
        editor.commit();
    }


    public void saveInfoData(String ShopName, String MobileNo, String LandNo, String EmailId, String ContactPerson, String PanNo, String routeName, String routeId, String Address, String price_tag, String outlet_code, String latitude, String longitude) {
        editor.putString(KEY_OUTLET_DESCRIPTION, ShopName);
        editor.putString(KEY_OUTLET_MOBILE_NUM, MobileNo);
        editor.putString(KEY_OUTLET_LAND_NUM, LandNo);
        editor.putString(KEY_OUTLET_EMAIL, EmailId);
        editor.putString(KEY_OUTLET_CONTACT_PERSON, ContactPerson);
        editor.putString(KEY_OUTLET_PAN_NUM, PanNo);
        editor.putString(KEY_OUTLET_ROUTE_NAME, routeName);
        editor.putString(KEY_OUTLET_ROUTE_ID, routeId);
        editor.putString(KEY_OUTLET_ADDRESS, Address);
        editor.putString(KEY_OUTLET_PRICE_TAG, price_tag);

        editor.putString(KEY_OUTLET_CODE, outlet_code);
        editor.putString(KEY_LATITUDE, latitude);
        editor.putString(KEY_LONGITUDE, longitude);

        editor.apply();
    }

    /**
     * Missing keys come back as fixed placeholder strings for the first ten fields and as empty
     * strings for latitude, longitude and outlet code. Callers cannot tell a stored
     * placeholder-like value from a missing one.
     */
    public HashMap<String, String> getInfoData() {
        HashMap<String, String> pro = new HashMap<>();
        pro.put(KEY_OUTLET_DESCRIPTION, pref.getString(KEY_OUTLET_DESCRIPTION, "outName"));
        pro.put(KEY_OUTLET_MOBILE_NUM, pref.getString(KEY_OUTLET_MOBILE_NUM, "moNum"));
        pro.put(KEY_OUTLET_LAND_NUM, pref.getString(KEY_OUTLET_LAND_NUM, "outLandNum"));
        pro.put(KEY_OUTLET_EMAIL, pref.getString(KEY_OUTLET_EMAIL, "email"));
        pro.put(KEY_OUTLET_CONTACT_PERSON, pref.getString(KEY_OUTLET_CONTACT_PERSON, "contactPerson"));
        pro.put(KEY_OUTLET_PAN_NUM, pref.getString(KEY_OUTLET_PAN_NUM, "PanNo"));
        pro.put(KEY_OUTLET_ROUTE_NAME, pref.getString(KEY_OUTLET_ROUTE_NAME, "routeName"));
        pro.put(KEY_OUTLET_ROUTE_ID, pref.getString(KEY_OUTLET_ROUTE_ID, "routeId"));
        pro.put(KEY_OUTLET_ADDRESS, pref.getString(KEY_OUTLET_ADDRESS, "Address"));
        pro.put(KEY_OUTLET_PRICE_TAG, pref.getString(KEY_OUTLET_PRICE_TAG, "PriceTag"));

        pro.put(KEY_LATITUDE, pref.getString(KEY_LATITUDE, ""));
        pro.put(KEY_LONGITUDE, pref.getString(KEY_LONGITUDE, ""));
        pro.put(KEY_OUTLET_CODE, pref.getString(KEY_OUTLET_CODE, ""));
        return pro;
    }

    /**
     * If the user is logged in, opens the main screen.
     * Always returns true.
     */
    public boolean getEmailLoginDetails() {
        // Nothing changes this value, so the result does not depend on the login state.
        boolean logeml = true;

        if (isLoggedIn()) {
            // CLEAR_TOP removes activities above an existing MainActivity. NEW_TASK is needed
            // because starting an activity from a non-Activity Context requires it.
            Intent i = new Intent(_context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);

        }
        return logeml;
    }


    /**
     * Every absent key maps to null rather than being left out of the map. createLoginSession
     * removes the password key, so after a login through it the password entry is null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> userdetail = new HashMap<>();

        userdetail.put(KEY_NAME, pref.getString(KEY_NAME, null));

        userdetail.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));

        userdetail.put(DB_NAME, pref.getString(DB_NAME, null));

        userdetail.put(SALESMAN_ID, pref.getString(SALESMAN_ID, null));

        userdetail.put(USER_NAME, pref.getString(USER_NAME, null));

        userdetail.put(USER_TYPE, pref.getString(USER_TYPE, null));

        userdetail.put(VAPI, pref.getString(VAPI, null));

        userdetail.put(POINT, pref.getString(POINT, null));
        userdetail.put(AGENT_CODE, pref.getString(AGENT_CODE, null));
        userdetail.put(USER_CODE, pref.getString(USER_CODE, null));
        return userdetail;
    }

    /**
     * Store db name, salesman id, user name, agent code and user code
     */
    public void saveDbnameSalesId(String dbName, String salesmanId, String name, String AgentCode, String userCode) {
        // Overwrites the same database, salesman and user-name keys that createLoginSession
        // writes, so whichever of the two runs last wins.
        editor.putString(DB_NAME, dbName);

        editor.putString(SALESMAN_ID, salesmanId);
        editor.putString(USER_NAME, name);
        editor.putString(AGENT_CODE, AgentCode);
        editor.putString(USER_CODE, userCode);
        editor.apply();
    }

    public void savePonit(String point) {
        editor.putString(POINT, point);

        editor.apply();

    }

    /**
     * Empty until a logoutUser has carried a database name over.
     */
    public String getPreviousDatabase() {
        return pref.getString(DB_NAME_PREV, "");
    }

    public void saveUserType(String usertype) {
        editor.putString(USER_TYPE, usertype);
        editor.apply();
    }

    public String getUserType() {
        // Returns an empty string rather than null when no type was saved. getUserDetails reports
        // the same missing key as null.
        return pref.getString(USER_TYPE, "");
    }


    public void dateSave(String date) {
        editor.putString(DATE, date);
        editor.apply();
    }

    public String getDateTime() {
        return pref.getString(DATE, "");
    }

    public void saveRM(String rm) {
        editor.putString(RM, rm);
        editor.apply();
    }

    public String getRM() {
        return pref.getString(RM, "");
    }


    /**
     * Following are persistant configuration values
     * */
    private HashMap<String, String> persistantConfig;


    /**
     * Must run before savePersistantConfig, because persistantConfig stays null until this assigns
     * it. It reads the current database name, so it must also run before the file is cleared.
     */
    public void preparePersistantConfig(){
        persistantConfig = new HashMap<>();
        persistantConfig.put(DB_NAME_PREV, pref.getString(DB_NAME, ""));
    }
    /**
     * Writes the snapshot back through the shared editor. The apply queues the write and the
     * following commit flushes it synchronously.
     */
    public void savePersistantConfig(){
        editor.putString(DB_NAME_PREV, persistantConfig.get(DB_NAME_PREV));
        editor.apply();
        editor.commit();
    }
    /**
     * The order matters: snapshot first, then clear, then restore. Example: with dbname "sales01",
     * after logout the file holds only dbname_prev = "sales01" from this class's writes. The day,
     * user, outlet and permission flags are all gone.
     */
    public void logoutUser() {
        preparePersistantConfig();

        // Clearing all preferences
        editor.clear();
        // clear is applied before the restore, so the later put of dbname_prev is not wiped by it.
        editor.apply();
        // After logout redirect user to Loing Activity
        Intent i = new Intent(_context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Start the activity in a new task
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Staring Login Activity
        _context.startActivity(i);

        // Keep the previous database name across the logout
        savePersistantConfig();
    }


    /**
     * Written with commit so the flag is stored before the caller goes on, for example to
     * navigate.
     */
    public void setLoggedIn(boolean islog) {
        editor.putBoolean(KEY_IS_LOGGEDIN, islog);
        editor.commit();
    }

    public boolean isLoggedIn() {
        // Defaults to false, so a fresh or cleared file counts as logged out.
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        // Static so it can be called without an instance. It opens the same file, so the flags it
        // writes are also removed by logoutUser.
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        sharedPreference.edit().putBoolean(permission, isFirstTime).apply();
    }

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        // The permission string itself is the key. A permission that was never recorded defaults
        // to true, which is also what the permission reads as again after a logout has cleared the
        // file.
        return context.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).getBoolean(permission, true);
    }


}
