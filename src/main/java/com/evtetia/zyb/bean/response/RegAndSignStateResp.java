/*
 * Holds three int status codes for registration method, review method and signing state, each with
 * a getter and setter; any field never set reads 0, which for signtype coincides with the unsigned
 * or rejected state.
 */
package com.evtetia.zyb.bean.response;

public class RegAndSignStateResp {
    /**
     * signtype" : 1 //状态（0：注册完成，未签约/审核未通过，1：注册完成，已签约，2：60天免费车位选择中）
     *  type" : 0
     checktype" : 0 //审核方式：1人工，2自动
     */
    //审核方式：1人工，2自动
    private int checktype  ;
    //注册方式（1：新注册，2：临时用户）
    private int type;
    //状态（0：注册完成，未签约/审核未通过，1：注册完成，已签约，2：60天免费车位选择中）
    private int signtype ;

    public int getChecktype() {
        return checktype;
    }

    public void setChecktype(int checktype) {
        this.checktype = checktype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSigntype() {
        return signtype;
    }

    public void setSigntype(int signtype) {
        this.signtype = signtype;
    }
}
