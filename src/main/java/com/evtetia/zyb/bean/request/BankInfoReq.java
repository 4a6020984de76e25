/*
 * Bank details held in a request bean: name, card, bank and a registration id, all strings, each
 * with a plain getter and setter.
 */
package com.evtetia.zyb.bean.request;

public class BankInfoReq {
    private String name;
    private String card;
    private String bank;
    private String registerid;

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

    public String getRegisterid() {
        return registerid;
    }

    public void setRegisterid(String registerid) {
        this.registerid = registerid;
    }
}
