/*
 * Models a daily payment statistics response for one date. An envelope with code, message, success
 * and timestamp surrounds a ResultBean holding ali, wx and total groups of account, amount and
 * service values. Every number in ResultBean is a double, and nothing is summed or checked here.
 */
package com.selnono.yunnanproperty2019.myBean;

public class DayFinanStatBean {

    /**
     * code : 0
     * message : 操作成功
     * result : {"aliAccount":2,"aliAmount":0.02,"aliService":0.001,"getDate":"2020-07-22","totalAccount":2,"totalAmount":0.02,"totalService":0.001,"wxAccount":0,"wxAmount":0,"wxService":0}
     * success : true
     * timestamp : 1595860444104
     */

    private int code;
    private String message;
    private ResultBean result;
    private boolean success;
    /**
     * A long, because millisecond timestamps such as 1595860444104 exceed the int range.
     */
    private long timestamp;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested type holding the values for the date stored in getDate.
     */
    public static class ResultBean {
        /**
         * aliAccount : 2
         * aliAmount : 0.02
         * aliService : 0.001
         * getDate : 2020-07-22
         * totalAccount : 2
         * totalAmount : 0.02
         * totalService : 0.001
         * wxAccount : 0
         * wxAmount : 0
         * wxService : 0
         */

        private double aliAccount;
        /**
         * Amounts are binary doubles, so sums are inexact: 0.1 + 0.2 gives 0.30000000000000004.
         * Compare totalAmount against aliAmount plus wxAmount with a tolerance, or use BigDecimal.
         */
        private double aliAmount;
        /**
         * Service values can have three decimals, as in the sample's 0.001, so
         * String.format("%.2f", 0.001) shows 0.00.
         */
        private double aliService;
        /**
         * The date is a plain yyyy-MM-dd string. Its getter is named getGetDate because the field
         * itself is called getDate.
         */
        private String getDate;
        /**
         * The account fields are doubles even when whole, so String.valueOf(2.0) prints 2.0. Cast
         * them to int or format them before showing.
         */
        private double totalAccount;
        private double totalAmount;
        private double totalService;
        private double wxAccount;
        private double wxAmount;
        private double wxService;

        public double getAliAccount() {
            return aliAccount;
        }

        public void setAliAccount(double aliAccount) {
            this.aliAccount = aliAccount;
        }

        public double getAliAmount() {
            return aliAmount;
        }

        public void setAliAmount(double aliAmount) {
            this.aliAmount = aliAmount;
        }

        public double getAliService() {
            return aliService;
        }

        public void setAliService(double aliService) {
            this.aliService = aliService;
        }

        public String getGetDate() {
            return getDate;
        }

        public void setGetDate(String getDate) {
            this.getDate = getDate;
        }

        public double getTotalAccount() {
            return totalAccount;
        }

        public void setTotalAccount(double totalAccount) {
            this.totalAccount = totalAccount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getTotalService() {
            return totalService;
        }

        public void setTotalService(double totalService) {
            this.totalService = totalService;
        }

        public double getWxAccount() {
            return wxAccount;
        }

        public void setWxAccount(double wxAccount) {
            this.wxAccount = wxAccount;
        }

        public double getWxAmount() {
            return wxAmount;
        }

        public void setWxAmount(double wxAmount) {
            this.wxAmount = wxAmount;
        }

        public double getWxService() {
            return wxService;
        }

        public void setWxService(double wxService) {
            this.wxService = wxService;
        }
    }
}
