package com.evtetia.zyb.bean.request;

/**
 * Registration form with public fields; the int fields checktype, signtype, idtype and tolltype
 * read 0 when never set, while type is Integer and stays null.
 */
public class User {
    public String name;
    public String sex;//默认男 "男|女"
    public String wx;//可选
    /**
     * Integer rather than int, so an unset type can be told apart from 0.
     */
    public Integer type;
    public int checktype;//审核方式：1人工，2自动
    public int signtype;
    public String usercode;//手机号码
    public String company;
    public String workplace;
    public String workid;//工号
    public String faculty;//院系
    public String profession;//专业
    public String idcard;//身份证号
    public String address;//现居住地/探亲详细地址
    public String housenumber;//栋号
    public String community;//小区名
    public String subcenter;//所属车位公司机构编码
    public String school;//学校
    public String studentid;//学号
    public String opuser;//操作员
    public String registerid;//设备编号
    public int idtype;
    /**
     * Held as a long, while the response beans keep systime as a String.
     */
    public long systime;
    public int tolltype;//计费标准
    /**
     * 身份证正面
     */
    public String pic1;
    /**
     * 身份证背面
     */
    public String pic2;
    /**
     * 工作证/学习证
     */
    public String pic3;
    /**
     * 入住证明
     */
    public String pic4;
}
