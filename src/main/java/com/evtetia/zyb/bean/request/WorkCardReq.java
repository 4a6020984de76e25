/*
 * Request bean with four fields, ptworkid, name, an int idtype and pic4, each with a plain getter
 * and setter.
 */
package com.evtetia.zyb.bean.request;

public class WorkCardReq {
    private String ptworkid;
    private String name;
    /**
     * 0 until set.
     */
    private int idtype;
    private String pic4;

    public String getPtworkid() {
        return ptworkid;
    }

    public void setPtworkid(String ptworkid) {
        this.ptworkid = ptworkid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdtype() {
        return idtype;
    }

    public void setIdtype(int idtype) {
        this.idtype = idtype;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }
}
