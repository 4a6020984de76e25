/*
 * Mutable holder of four strings (an identifier, a subcenter value, a company and a system time),
 * each read and written through plain accessors with no validation, so null and empty values pass
 * through unchanged.
 */
package com.evtetia.zyb.bean.response;

public class SubCenterResp {
    private String subcenterid;
    private String subcenter;
    private String company;
    private String systime;

    public String getSubcenterid() {
        return subcenterid;
    }

    public void setSubcenterid(String subcenterid) {
        this.subcenterid = subcenterid;
    }

    public String getSubcenter() {
        return subcenter;
    }

    public void setSubcenter(String subcenter) {
        this.subcenter = subcenter;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }
}
