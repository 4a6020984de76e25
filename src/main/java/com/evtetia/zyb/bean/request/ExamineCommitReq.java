/*
 * Request bean for submitting a check: its id and name, the user's code, a registration id and an
 * integer check type, each with a plain getter and setter.
 */
package com.evtetia.zyb.bean.request;

public class ExamineCommitReq {
    private String checkid;
    private String checkname;
    private String usercode;
    private String registerid;
    /**
     * 0 until set, unlike the string fields, which stay null.
     */
    private int checktype;

    public String getCheckid() {
        return checkid;
    }

    /**
     * Stores the value as given; nothing here checks it.
     */
    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public String getCheckname() {
        return checkname;
    }

    public void setCheckname(String checkname) {
        this.checkname = checkname;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getRegisterid() {
        return registerid;
    }

    public void setRegisterid(String registerid) {
        this.registerid = registerid;
    }

    public int getChecktype() {
        return checktype;
    }

    public void setChecktype(int checktype) {
        this.checktype = checktype;
    }
}
