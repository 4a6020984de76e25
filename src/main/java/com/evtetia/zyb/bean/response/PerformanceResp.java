/*
 * Performance figures as four float totals plus a list of entries, each a time text and an amount.
 */
package com.evtetia.zyb.bean.response;

import java.util.List;

public class PerformanceResp {
    /**
     * Amounts are floats, binary fractions with about seven significant digits, so a value like
     * 0.1 is not held exactly and sums can drift.
     */
    private float recoveredmoney;//追缴金额
    private float alreadypaymerit;//已提成
    private float merit;//累计
    private float notyetpaymerit;//未提取
    /**
     * Null until set.
     */
    private List<ListBean> list;

    public float getRecoveredmoney() {
        return recoveredmoney;
    }

    public void setRecoveredmoney(float recoveredmoney) {
        this.recoveredmoney = recoveredmoney;
    }

    public float getAlreadypaymerit() {
        return alreadypaymerit;
    }

    public void setAlreadypaymerit(float alreadypaymerit) {
        this.alreadypaymerit = alreadypaymerit;
    }

    public float getMerit() {
        return merit;
    }

    public void setMerit(float merit) {
        this.merit = merit;
    }

    public float getNotyetpaymerit() {
        return notyetpaymerit;
    }

    public void setNotyetpaymerit(float notyetpaymerit) {
        this.notyetpaymerit = notyetpaymerit;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry: a systime text and a meritpay float.
     */
    public static class ListBean {
        /**
         * Kept as text; nothing here parses it into a date.
         */
        private String systime;
        private float meritpay;

        public String getSystime() {
            return systime;
        }

        public void setSystime(String systime) {
            this.systime = systime;
        }

        public float getMeritpay() {
            return meritpay;
        }

        public void setMeritpay(float meritpay) {
            this.meritpay = meritpay;
        }
    }
}
