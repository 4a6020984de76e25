/*
 * Holds the two string values of a login request; the no-argument constructor leaves both null,
 * the two-argument one fills both, and setters change either later.
 */
package com.evtetia.zyb.bean.request;

public class LoginReq {
    private String usercode;
    private String msgpwd;

    public LoginReq() {
    }

    public LoginReq(String usercode, String msgpwd) {
        this.usercode = usercode;
        this.msgpwd = msgpwd;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getMsgpwd() {
        return msgpwd;
    }

    public void setMsgpwd(String msgpwd) {
        this.msgpwd = msgpwd;
    }
}
