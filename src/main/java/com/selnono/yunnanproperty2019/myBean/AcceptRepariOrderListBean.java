/*
 * Splits the reply into dispatched orders and grab orders, both parsed into the repair list's
 * record type.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * repair/dispatchMe 接口的返回
 */
public class AcceptRepariOrderListBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<RepariListBean.ResultBean.RecordsBean> dispatchOrders;
        /**
         * Unlike dispatchOrders, these records sit one level deeper, inside an object with a
         * records list. Either part stays null when its key is missing.
         */
        private GrabbingOrdersBean grabbingOrders;

        public List<RepariListBean.ResultBean.RecordsBean> getDispatchOrders() {
            return dispatchOrders;
        }

        public GrabbingOrdersBean getGrabbingOrders() {
            return grabbingOrders;
        }

        public static class GrabbingOrdersBean {
            private List<RepariListBean.ResultBean.RecordsBean> records;

            public List<RepariListBean.ResultBean.RecordsBean> getRecords() {
                return records;
            }
        }
    }
}
