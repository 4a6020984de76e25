/*
 * Mutable holder for one feedback or application result: two memo texts, the handling operator,
 * three time values, a type code and two identifier strings, each through a plain getter and
 * setter.
 */
package com.evtetia.zyb.bean.response;

public class FeedbackResp {
    /**
     * "memo1": "审批通过",
     "memo2" : "",//审批意见
     "opuser" : "operator",//处理人
     "committime":1451571599000,
     "replytime":1451571599000,
     "systime" : 1451571599000 //系统时间
     */

    private String memo1;
    private String memo2;
    private String opuser;
    /**
     * The times are stored as strings although the sample in the comment above shows millisecond
     * numbers such as 1451571599000, so turning one into a date requires parsing the string first.
     */
    private String committime;
    private String replytime;
    private String systime;
//    1邀约 2入住 3异议
    private int type  ;
    private String registerid;
    private String referid;

    public String getReferid() {
        return referid;
    }

    public void setReferid(String referid) {
        this.referid = referid;
    }

    public String getRegisterid() {
        return registerid;
    }

    public void setRegisterid(String registerid) {
        this.registerid = registerid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMemo1() {
        return memo1;
    }

    public void setMemo1(String memo1) {
        this.memo1 = memo1;
    }

    public String getMemo2() {
        return memo2;
    }

    public void setMemo2(String memo2) {
        this.memo2 = memo2;
    }

    public String getOpuser() {
        return opuser;
    }

    public void setOpuser(String opuser) {
        this.opuser = opuser;
    }

    public String getCommittime() {
        return committime;
    }

    public void setCommittime(String committime) {
        this.committime = committime;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }
}
