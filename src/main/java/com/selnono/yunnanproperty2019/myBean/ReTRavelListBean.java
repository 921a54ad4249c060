/*
 * Holds a page of completed trips as result, then records, then one RecordsBean per trip with
 * placeTrip, beginDate, endDate, days, advanceAmount, originIncident and id.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * trip/getCompleteList 接口的返回
 */
public class ReTRavelListBean {
    private ReTRavelListBean.ResultBean result;

    public ReTRavelListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ReTRavelListBean.ResultBean.RecordsBean> records;

        /**
         * The stored list itself; it is null when the response has no records key.
         */
        public List<ReTRavelListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String placeTrip;
            private String beginDate;
            private String endDate;
            /**
             * days is text as sent and is not worked out from beginDate and endDate; nothing here
             * checks that the values agree.
             */
            private String days;
            /**
             * A money value held as a String, so it has to be parsed before any arithmetic.
             */
            private String advanceAmount;
            private String originIncident;
            private String id;

            public String getPlaceTrip() {
                return placeTrip;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getDays() {
                return days;
            }

            public String getAdvanceAmount() {
                return advanceAmount;
            }

            public String getOriginIncident() {
                return originIncident;
            }

            public String getId() {
                return id;
            }
        }
    }
}
