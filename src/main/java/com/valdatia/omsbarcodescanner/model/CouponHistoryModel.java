/*
 * Holds one coupon-history row as private string properties with plain accessors: outlet, agent,
 * area, product, serial and point figures, plus location and time spent. One extra property,
 * totalBalance, is a double rather than text. It shares most of its properties with
 * CouponPointDetailsModel and adds AreaCode, Lat, Lang and totalBalance. RouteGroupModel collects
 * a list of these rows for one area.
 */
package com.valdatia.omsbarcodescanner.model;

public class CouponHistoryModel {


    /**
     * The String fields start as null. No setter checks or converts its input, so every value
     * comes back exactly as it was set.
     */
    private String AgentCode;
    private String AgentName;

    private String AreaCode;

    private String AreaDesc;
    private String EntryDate;
    private String GenID;
    private String GiftPointUsedTillSession;

    private String OutLetCode;
    private String OutLetImage;
    private String OutletName;

    private String OutletStatus;
    private String PointPurchasedInSession;
    private String ProductName;

    /**
     * Point and balance figures are kept as text, so the caller must parse them before any sum or
     * comparison. A value like "12.5" stays a string until then.
     */
    private String ProductPoint;
    private String SerialNumber;
    private String TotalPointPurchasedTillSession;
    private String TotalRemBalance;
    private String Timespent;
    /**
     * Coordinates are stored as text under Lat and Lang, with no range or format check in this
     * class.
     */
    private String Lat;
    private String Lang;

    /**
     * Numeric balance kept apart from the TotalRemBalance string. It starts at 0.0, not null, and
     * neither field updates the other. Setting TotalRemBalance to "40" leaves totalBalance at 0.0
     * until setTotalBalance is called.
     */
    private double totalBalance;

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductPoint() {
        return ProductPoint;
    }

    public void setProductPoint(String productPoint) {
        ProductPoint = productPoint;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }

    public String getGenID() {
        return GenID;
    }

    public void setGenID(String genID) {
        GenID = genID;
    }

    public String getOutLetCode() {
        return OutLetCode;
    }

    public void setOutLetCode(String outLetCode) {
        OutLetCode = outLetCode;
    }

    public String getAgentCode() {
        return AgentCode;
    }

    public void setAgentCode(String agentCode) {
        AgentCode = agentCode;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }

    public String getOutletName() {
        return OutletName;
    }

    public void setOutletName(String outletName) {
        OutletName = outletName;
    }

    public String getOutletStatus() {
        return OutletStatus;
    }

    public void setOutletStatus(String outletStatus) {
        OutletStatus = outletStatus;
    }

    public String getOutLetImage() {
        return OutLetImage;
    }

    public void setOutLetImage(String outLetImage) {
        OutLetImage = outLetImage;
    }

    public String getAreaDesc() {
        return AreaDesc;
    }

    public void setAreaDesc(String areaDesc) {
        AreaDesc = areaDesc;
    }

    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    /**
     * The three session point figures and TotalRemBalance are set separately. Nothing here derives
     * the remaining balance from them.
     */
    public String getTotalPointPurchasedTillSession() {
        return TotalPointPurchasedTillSession;
    }

    public void setTotalPointPurchasedTillSession(String totalPointPurchasedTillSession) {
        TotalPointPurchasedTillSession = totalPointPurchasedTillSession;
    }

    public String getPointPurchasedInSession() {
        return PointPurchasedInSession;
    }

    public void setPointPurchasedInSession(String pointPurchasedInSession) {
        PointPurchasedInSession = pointPurchasedInSession;
    }

    public String getGiftPointUsedTillSession() {
        return GiftPointUsedTillSession;
    }

    public void setGiftPointUsedTillSession(String giftPointUsedTillSession) {
        GiftPointUsedTillSession = giftPointUsedTillSession;
    }

    public String getTotalRemBalance() {
        return TotalRemBalance;
    }

    public void setTotalRemBalance(String totalRemBalance) {
        TotalRemBalance = totalRemBalance;
    }

    /**
     * Time spent is plain text, with no unit or format enforced here.
     */
    public String getTimespent() {
        return Timespent;
    }

    public void setTimespent(String timespent) {
        Timespent = timespent;
    }
}
