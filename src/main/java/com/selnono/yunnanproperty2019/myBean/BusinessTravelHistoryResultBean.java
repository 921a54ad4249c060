/*
 * Read-only shape of a paged history response: result holds a records list, and each record is a
 * set of string fields for one trip. There are no setters, so every field stays null unless filled
 * by reflection, and callers must null-check result and records before iterating.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * {kind}/history (per-type history, via helper)、trip/history 接口的返回
 */
public class BusinessTravelHistoryResultBean {
    private BusinessTravelHistoryResultBean.ResultBean result;

    public BusinessTravelHistoryResultBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<BusinessTravelHistoryResultBean.ResultBean.RecordsBean> records;

        public List<BusinessTravelHistoryResultBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String tripId;
            /**
             * Dates are plain strings, so comparing or ordering them needs parsing by the caller.
             */
            private String beginDate;
            private String endDate;
            private String originIncident;
            private String placeTrip;
            /**
             * approvalState is kept as a raw string, and this class defines no mapping of its
             * values.
             */
            private String approvalState;

            public String getTripId() {
                return tripId;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getOriginIncident() {
                return originIncident;
            }

            public String getPlaceTrip() {
                return placeTrip;
            }

            public String getApprovalState() {
                return approvalState;
            }
        }
    }
}
