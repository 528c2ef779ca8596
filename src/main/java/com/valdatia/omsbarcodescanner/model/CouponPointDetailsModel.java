/*
 * Holds one consumed-point detail row as package-private string properties with plain getters and
 * setters, and no validation or conversion. Its properties match CouponHistoryModel's, minus
 * AreaCode, Lat, Lang and the numeric totalBalance. The two classes share no supertype, and
 * nothing here converts one into the other.
 */
package com.valdatia.omsbarcodescanner.model;

public class CouponPointDetailsModel {

    /**
     * Every field is a String that starts as null. Numeric figures such as ProductPoint and
     * TotalRemBalance are carried as text and must be parsed by whoever reads them.
     */
    String OutLetCode, AgentCode, EntryDate, OutletName, OutletStatus, OutLetImage ,
    AreaDesc,AgentName,TotalPointPurchasedTillSession, PointPurchasedInSession,GiftPointUsedTillSession,
    TotalRemBalance,Timespent, ProductName, ProductPoint,GenID, SerialNumber;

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

    /**
     * OutLetImage holds whatever string the caller sets. The class neither loads nor checks an
     * image.
     */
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
     * The session totals, gift points used and remaining balance are independent values. No method
     * here checks that they agree or computes one from the others.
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
     * Timespent is stored exactly as given, with no unit or format applied.
     */
    public String getTimespent() {
        return Timespent;
    }

    public void setTimespent(String timespent) {
        Timespent = timespent;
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

    /**
     * GenID and SerialNumber are plain strings, and nothing here makes them unique across rows.
     */
    public String getGenID() {
        return GenID;
    }

    public void setGenID(String genID) {
        GenID = genID;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public void CouponHistoryModel(){

    }
}
