/*
 * Holds one outlet on a sales route as package-private string properties with plain accessors and
 * no validation. The properties cover status, coordinates, balance, area and route codes, outlet
 * contact details, address and price tag. Nothing here parses or checks any value, so numbers and
 * coordinates come back exactly as they were set.
 */
package com.valdatia.omsbarcodescanner.model;

public class RouteOutletModel {
    /**
     * All fields are Strings that start as null. Balance, latitude and longitude are text, so a
     * value such as "27.7" must be parsed before any distance or sum is computed.
     */
    String
            status, latitude, longitude, balance, mAreaCode, mAreaDesc, routeCode,
            routeDesc,outletCode,outletDesc,outletContact,outletPerson,outletPanNo,outletLandLineNum,email,address,priceTag;

    /**
     * imgRouteCode is separate from routeCode, and setting one leaves the other unchanged.
     */
    String imgRouteCode;
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The accessors for mAreaCode and mAreaDesc are named getmAreaCode, setmAreaCode, getmAreaDesc
     * and setmAreaDesc, so callers must use those exact names.
     */
    public String getmAreaCode() {
        return mAreaCode;
    }

    public void setmAreaCode(String mAreaCode) {
        this.mAreaCode = mAreaCode;
    }

    public String getmAreaDesc() {
        return mAreaDesc;
    }

    public void setmAreaDesc(String mAreaDesc) {
        this.mAreaDesc = mAreaDesc;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteDesc() {
        return routeDesc;
    }

    public void setRouteDesc(String routeDesc) {
        this.routeDesc = routeDesc;
    }

    public String getOutletCode() {
        return outletCode;
    }

    public void setOutletCode(String outletCode) {
        this.outletCode = outletCode;
    }

    public String getOutletDesc() {
        return outletDesc;
    }

    public void setOutletDesc(String outletDesc) {
        this.outletDesc = outletDesc;
    }

    public String getOutletContact() {
        return outletContact;
    }

    public void setOutletContact(String outletContact) {
        this.outletContact = outletContact;
    }

    public String getOutletPerson() {
        return outletPerson;
    }

    public void setOutletPerson(String outletPerson) {
        this.outletPerson = outletPerson;
    }

    /**
     * outletPanNo, outletLandLineNum and email are kept as free text, with no format check.
     */
    public String getOutletPanNo() {
        return outletPanNo;
    }

    public void setOutletPanNo(String outletPanNo) {
        this.outletPanNo = outletPanNo;
    }

    public String getOutletLandLineNum() {
        return outletLandLineNum;
    }

    public void setOutletLandLineNum(String outletLandLineNum) {
        this.outletLandLineNum = outletLandLineNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    /**
     * Latitude is read through getLatitude here, away from getLongitude above. The pair is stored
     * as two unrelated strings with no range check.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getImgRouteCode() {
        return imgRouteCode;
    }

    public void setImgRouteCode(String imgRouteCode) {
        this.imgRouteCode = imgRouteCode;
    }
}
