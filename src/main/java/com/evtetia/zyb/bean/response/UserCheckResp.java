/*
 * Response bean for one check with id, name and an int type, the same three fields
 * ExamineCommitReq carries as checkid, checkname and checktype.
 */
package com.evtetia.zyb.bean.response;

public class UserCheckResp {
    private String checkid;
    private String checkname;
    /**
     * 0 until set.
     */
    private int checktype;

    public String getCheckid() {
        return checkid;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public String getCheckname() {
        return checkname;
    }

    public void setCheckname(String checkname) {
        this.checkname = checkname;
    }

    public int getChecktype() {
        return checktype;
    }

    public void setChecktype(int checktype) {
        this.checktype = checktype;
    }
}
