/*
 * Same name, card and bank strings as BankInfoReq, without the registration id, each with a plain
 * getter and setter.
 */
package com.evtetia.zyb.bean.response;

public class BankInfoResp {
    private String name;
    private String card;
    private String bank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }
}
