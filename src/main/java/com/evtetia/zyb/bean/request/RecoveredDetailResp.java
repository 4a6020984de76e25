/*
 * Mutable holder of eleven values (identifiers, plate, colour code, price, berth and section data,
 * and two time strings), each reached through a plain getter and setter with no validation or
 * conversion.
 */
package com.evtetia.zyb.bean.request;

public class RecoveredDetailResp {
    private String recoveredid;
    private String  recordid;
    private String plate;
    /**
     * Plate colour is an int code; an instance never given a value reads 0, which cannot be told
     * apart from an explicit 0.
     */
    private int platecolor;
    /**
     * Price is a float, so decimal amounts such as 0.1 are stored approximately, and summing many
     * values can drift slightly from the exact decimal total.
     */
    private float price;
    private String registerid;
    private String berthcode;
    private String sectioncode;
    private String sectionname;
    /**
     * Both times are kept as raw strings and nothing here parses them, so ordering or arithmetic
     * on them needs parsing by the caller.
     */
    private String systime;
    private String arreartime;

    public String getRecoveredid() {
        return recoveredid;
    }

    public void setRecoveredid(String recoveredid) {
        this.recoveredid = recoveredid;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getPlatecolor() {
        return platecolor;
    }

    public void setPlatecolor(int platecolor) {
        this.platecolor = platecolor;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getRegisterid() {
        return registerid;
    }

    public void setRegisterid(String registerid) {
        this.registerid = registerid;
    }

    public String getBerthcode() {
        return berthcode;
    }

    public void setBerthcode(String berthcode) {
        this.berthcode = berthcode;
    }

    public String getSectioncode() {
        return sectioncode;
    }

    public void setSectioncode(String sectioncode) {
        this.sectioncode = sectioncode;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getArreartime() {
        return arreartime;
    }

    public void setArreartime(String arreartime) {
        this.arreartime = arreartime;
    }
}
