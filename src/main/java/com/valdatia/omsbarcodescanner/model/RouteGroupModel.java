/*
 * Groups coupon-history rows under one area: an area code, a description and an agent name,
 * alongside a list of CouponHistoryModel.
 */
package com.valdatia.omsbarcodescanner.model;

import java.util.List;

public class RouteGroupModel {
    public String AreaCode;

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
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

    public List<CouponHistoryModel> getListCouponHistory() {
        return listCouponHistory;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object. The field is null until it is set.
     */
    public void setListCouponHistory(List<CouponHistoryModel> listCouponHistory) {
        this.listCouponHistory = listCouponHistory;
    }

    public String AreaDesc;
    public String AgentName;
    public List<CouponHistoryModel> listCouponHistory;



}
