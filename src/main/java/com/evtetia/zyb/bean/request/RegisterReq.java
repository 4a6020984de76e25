/*
 * Request bean for a registration with twenty-one fields, each reached only through its own getter
 * and setter. Three of them, sex, idtype and tolltype, are ints and read 0 until set; the other
 * eighteen are strings and read null until set. The class checks nothing and ties no field to
 * another, so any rule about which fields go together is outside it.
 */
package com.evtetia.zyb.bean.request;

public class RegisterReq {
    private String usercode;
    private String subcenter;
    private String name;
    /**
     * Plain int with no range check; an unset value reads 0.
     */
    private int sex;
    private String idcard;
    private String wx;
    /**
     * Plain int like sex, 0 until set.
     */
    private int idtype;
    private String school;
    private String studentid;
    private String faculty;
    private String profession;
    private String community;
    private String housenumber;
    private String address;
    private String workplace;
    /**
     * Plain int, 0 until set.
     */
    private int tolltype;
    private String workid;
    /**
     * Four picture fields, pic1 to pic4, each a separate string with its own accessors rather than
     * one list.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;

    public String getUsercode() {
        return usercode;
    }

    /**
     * Setters store the value as given, null and empty text included.
     */
    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getSubcenter() {
        return subcenter;
    }

    public void setSubcenter(String subcenter) {
        this.subcenter = subcenter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public int getIdtype() {
        return idtype;
    }

    public void setIdtype(int idtype) {
        this.idtype = idtype;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getFaculty() {
        return faculty;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getHousenumber() {
        return housenumber;
    }

    public void setHousenumber(String housenumber) {
        this.housenumber = housenumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public int getTolltype() {
        return tolltype;
    }

    public void setTolltype(int tolltype) {
        this.tolltype = tolltype;
    }

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }
}
