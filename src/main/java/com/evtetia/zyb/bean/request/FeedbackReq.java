/*
 * Request bean for feedback: a registration id, contact text, memo text and an integer type, with
 * plain accessors.
 */
package com.evtetia.zyb.bean.request;

public class FeedbackReq {
    private String registerid;
    private String contact;
    private String memo1;
    /**
     * 0 until set.
     */
    private int type;

    public String getRegisterid() {
        return registerid;
    }

    public void setRegisterid(String registerid) {
        this.registerid = registerid;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMemo1() {
        return memo1;
    }

    public void setMemo1(String memo1) {
        this.memo1 = memo1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
