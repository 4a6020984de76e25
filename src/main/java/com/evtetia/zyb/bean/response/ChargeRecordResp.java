/*
 * Mutable record of one charge or arrears entry: amounts, plate, berth, section, status and type
 * codes, string timestamps, and message-sending counters, each reached through a plain getter and
 * setter. No method validates or converts, so codes outside the documented ranges and malformed
 * times are kept as given. The selected flag is the only boolean and is read through isSelected,
 * the standard bean naming for boolean properties.
 */
package com.evtetia.zyb.bean.response;

public class ChargeRecordResp {
    private String userid;
    private String arrearordercode;
    private String berthcode;
    /**
     * The amount due is a float while the fee and late-fee fields below are ints, so totals mixing
     * them are computed in floating point; for example 10.5 plus a fee of 2 gives 12.5.
     */
    private float arrearprice;    //应缴
    /**
     * Creation, payment and end times are plain strings in whatever format they were set with;
     * comparing two of them as strings gives time order only if both share one fixed-width format.
     */
    private String createtime;
    private String arresrstime;
    /**
     * An entry never assigned a status reads 0, the same code the comment gives for awaiting
     * payment, so a missing value is indistinguishable from that state.
     */
    private int arresrstatus;   //|0待支付/1支付完成/2支付失败/3离场
    private String plate;
    private String recordid;
    private int poundage;             //手续费
    private int latefee;              //滞纳金
    private int platecolor;
    /**
     * An unset type reads 0, which is outside the listed 1 to 4 range, so callers switching on it
     * need a default branch.
     */
    private int arresrstype;        //1停车缴费/2充值/3逾期缴费 /4探亲缴费
    /**
     * Only the value 2 is documented; any other value passes through unchanged.
     */
    private int arrearsattr;        //2-车牌识别支付
    private String tradeordercode;
    private String prerecordid;
    private int     plateget;
    private String starttime;   //出场时间
    private String paymentcode;
    private String endtime;
    private int opstate;
    private int chargetimelength;
    /**
     * The message-sending fields form a group of a flag, a send time, first and last send times
     * and a count; nothing here keeps them consistent, so changing the count does not touch the
     * times.
     */
    private int issendmsg;
    private String sendtime;
    private String firstsend;
    private String lastsend;
    private int sendnum;
    /**
     * Duration is an int with no unit fixed here, kept separately from chargetimelength above;
     * both default to 0.
     */
    private int lengthtime   ; //停车时长
    private String arrearsorderid;
    private String regionid;
    private String sectionname; //停车路段名称
    /**
     * Defaults to false on construction, setSelected is the only way to change it, and no other
     * member of this class reads it.
     */
    private boolean selected;//是否选中该项，供缴费使用

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getArrearsorderid() {
        return arrearsorderid;
    }

    public void setArrearsorderid(String arrearsorderid) {
        this.arrearsorderid = arrearsorderid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getArrearordercode() {
        return arrearordercode;
    }

    public void setArrearordercode(String arrearordercode) {
        this.arrearordercode = arrearordercode;
    }

    public String getBerthcode() {
        return berthcode;
    }

    public void setBerthcode(String berthcode) {
        this.berthcode = berthcode;
    }

    public float getArrearprice() {
        return arrearprice;
    }

    public void setArrearprice(float arrearprice) {
        this.arrearprice = arrearprice;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getArresrstime() {
        return arresrstime;
    }

    public void setArresrstime(String arresrstime) {
        this.arresrstime = arresrstime;
    }

    public int getArresrstatus() {
        return arresrstatus;
    }

    public void setArresrstatus(int arresrstatus) {
        this.arresrstatus = arresrstatus;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public int getArresrstype() {
        return arresrstype;
    }

    public void setArresrstype(int arresrstype) {
        this.arresrstype = arresrstype;
    }

    public int getPoundage() {
        return poundage;
    }

    public void setPoundage(int poundage) {
        this.poundage = poundage;
    }

    public int getLatefee() {
        return latefee;
    }

    public void setLatefee(int latefee) {
        this.latefee = latefee;
    }

    public int getPlatecolor() {
        return platecolor;
    }

    public void setPlatecolor(int platecolor) {
        this.platecolor = platecolor;
    }

    public int getArrearsattr() {
        return arrearsattr;
    }

    public void setArrearsattr(int arrearsattr) {
        this.arrearsattr = arrearsattr;
    }

    public String getTradeordercode() {
        return tradeordercode;
    }

    public void setTradeordercode(String tradeordercode) {
        this.tradeordercode = tradeordercode;
    }

    public String getPrerecordid() {
        return prerecordid;
    }

    public void setPrerecordid(String prerecordid) {
        this.prerecordid = prerecordid;
    }

    public int getPlateget() {
        return plateget;
    }

    public void setPlateget(int plateget) {
        this.plateget = plateget;
    }

    public String getPaymentcode() {
        return paymentcode;
    }

    public void setPaymentcode(String paymentcode) {
        this.paymentcode = paymentcode;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getOpstate() {
        return opstate;
    }

    public void setOpstate(int opstate) {
        this.opstate = opstate;
    }

    public int getChargetimelength() {
        return chargetimelength;
    }

    public void setChargetimelength(int chargetimelength) {
        this.chargetimelength = chargetimelength;
    }

    public int getIssendmsg() {
        return issendmsg;
    }

    public void setIssendmsg(int issendmsg) {
        this.issendmsg = issendmsg;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getFirstsend() {
        return firstsend;
    }

    public void setFirstsend(String firstsend) {
        this.firstsend = firstsend;
    }

    public String getLastsend() {
        return lastsend;
    }

    public void setLastsend(String lastsend) {
        this.lastsend = lastsend;
    }

    public int getSendnum() {
        return sendnum;
    }

    public void setSendnum(int sendnum) {
        this.sendnum = sendnum;
    }

    public int getLengthtime() {
        return lengthtime;
    }

    public void setLengthtime(int lengthtime) {
        this.lengthtime = lengthtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getRegionid() {
        return regionid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }
}
