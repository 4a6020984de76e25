/*
 * Request bean carrying a user code and a signature string.
 */
package com.evtetia.zyb.bean.request;

public class UserCodeReq {
    private String usercode;
    private String signature;

    /**
     * No-argument constructor, which bean-based JSON mappers need to create an instance.
     */
    public UserCodeReq() {
    }

    /**
     * Leaves signature null.
     */
    public UserCodeReq(String usercode) {
        this.usercode = usercode;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
