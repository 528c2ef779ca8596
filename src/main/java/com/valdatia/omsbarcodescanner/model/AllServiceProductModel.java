/*
 * Holds one product-and-serial record as plain string properties, each read and written through
 * its own getter and setter with no checks or conversion. It has the same properties as
 * ProductWithSerialNoModel, plus DBName.
 */
package com.valdatia.omsbarcodescanner.model;

public class AllServiceProductModel {

    /**
     * All fields are package-private Strings that start as null and stay null until their setter
     * runs, so readers must allow for null. Numbers such as Point arrive as text, and any parsing
     * is left to the caller.
     */
    String
            Id,PCode,SerialNumber,GlCode, SLCode,AgentCode,VNo,GrpCode,SgrpCode,
            PDesc,PShortName, Point, rowid,
            DeviceID,UsedBy,UsedOn ,UsedStatus,DBName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPCode() {
        return PCode;
    }

    public void setPCode(String PCode) {
        this.PCode = PCode;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getGlCode() {
        return GlCode;
    }

    public void setGlCode(String glCode) {
        GlCode = glCode;
    }

    public String getSLCode() {
        return SLCode;
    }

    public void setSLCode(String SLCode) {
        this.SLCode = SLCode;
    }

    public String getAgentCode() {
        return AgentCode;
    }

    public void setAgentCode(String agentCode) {
        AgentCode = agentCode;
    }

    public String getVNo() {
        return VNo;
    }

    public void setVNo(String VNo) {
        this.VNo = VNo;
    }

    public String getGrpCode() {
        return GrpCode;
    }

    public void setGrpCode(String grpCode) {
        GrpCode = grpCode;
    }

    public String getSgrpCode() {
        return SgrpCode;
    }

    public void setSgrpCode(String sgrpCode) {
        SgrpCode = sgrpCode;
    }

    public String getPDesc() {
        return PDesc;
    }

    public void setPDesc(String PDesc) {
        this.PDesc = PDesc;
    }

    public String getPShortName() {
        return PShortName;
    }

    public void setPShortName(String PShortName) {
        this.PShortName = PShortName;
    }

    /**
     * Returns the point value as the stored text. For example, a stored "25" comes back as that
     * string, not as the number 25.
     */
    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getUsedBy() {
        return UsedBy;
    }

    public void setUsedBy(String usedBy) {
        UsedBy = usedBy;
    }

    public String getUsedOn() {
        return UsedOn;
    }

    public void setUsedOn(String usedOn) {
        UsedOn = usedOn;
    }

    /**
     * UsedStatus, UsedBy, UsedOn and DeviceID are four independent strings. Setting one does not
     * touch the others, so any link between them is up to the caller.
     */
    public String getUsedStatus() {
        return UsedStatus;
    }

    public void setUsedStatus(String usedStatus) {
        UsedStatus = usedStatus;
    }

    /**
     * DBName is the one property this class has beyond ProductWithSerialNoModel.
     */
    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }
}
