/*
 * A total amount plus a two-level list: outer entries each hold a time text and their own list of
 * records, and each record has an id, a plate, a price and a systime text. The record type is
 * RecoveredHistoryResp.ListBeanX.ListBean, a different class from PerformanceResp.ListBean.
 */
package com.evtetia.zyb.bean.response;

import java.util.List;

public class RecoveredHistoryResp {
    private float money;//追缴总额
    /**
     * Null until set.
     */
    private List<ListBeanX> list;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    /**
     * One payment time with the records it recovered.
     */
    public static class ListBeanX {
        private String time;
        /**
         * Records of this time; null until set.
         */
        private List<ListBean> list;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Nested in ListBeanX, so outside code names it ListBeanX.ListBean.
         */
        public static class ListBean {
            private String recoveredid;
            private String plate;
            /**
             * float, with the same precision limits as the other float amounts.
             */
            private float price;
            /**
             * Kept as text; nothing here parses it.
             */
            private String systime;

            public String getRecoveredid() {
                return recoveredid;
            }

            public void setRecoveredid(String recoveredid) {
                this.recoveredid = recoveredid;
            }

            public String getPlate() {
                return plate;
            }

            public void setPlate(String plate) {
                this.plate = plate;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public String getSystime() {
                return systime;
            }

            public void setSystime(String systime) {
                this.systime = systime;
            }
        }
    }
}
