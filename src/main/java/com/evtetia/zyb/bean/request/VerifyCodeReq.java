/*
 * Carries a single public, directly assigned field holding the phone number.
 */
package com.evtetia.zyb.bean.request;

public class VerifyCodeReq {
    public String usercode;//手机号码
}
