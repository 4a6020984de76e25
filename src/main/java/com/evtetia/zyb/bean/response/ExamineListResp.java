/*
 * One question with its topic, three options a, b and c, and the answer, plus a chosen option
 * index and an error flag stored alongside it.
 */
package com.evtetia.zyb.bean.response;

public class ExamineListResp {
    private String topic;
    private String a;
    private String b;
    private String c;
    private String answer;
    /**
     * 0 until set, so an unset choice looks the same as index 0.
     */
    private int selectIndex;
    /**
     * Set when the chosen option is not the answer.
     */
    public boolean error;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public boolean isError() {
        return error;
    }
}
