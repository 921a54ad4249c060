/*
 * Holds a page of repair or task records as result, then records, then one RecordsBean per item
 * with createTime, realName, mobilePhone, occurredProblemWhere, problemDescription,
 * repairCategory_dictText and serialNumber. Two list responses share this shape, so changing a
 * field affects both.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * repair/otherMe、report/taskList 接口的返回
 */
public class RepariListBean {
    private RepariListBean.ResultBean result;

    public RepariListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<RepariListBean.ResultBean.RecordsBean> records;

        public List<RepariListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String createTime;
            private String realName;
            /**
             * A String, so leading zeros and signs such as + survive exactly as sent.
             */
            private String mobilePhone;
            private String occurredProblemWhere;
            private String problemDescription;
            private String repairCategory_dictText;
            /**
             * Text, so sorting by it compares characters rather than numbers; "10" sorts before
             * "9".
             */
            private String serialNumber;

            public String getCreateTime() {
                return createTime;
            }

            public String getRealName() {
                return realName;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public String getOccurredProblemWhere() {
                return occurredProblemWhere;
            }

            public String getProblemDescription() {
                return problemDescription;
            }

            public String getRepairCategory_dictText() {
                return repairCategory_dictText;
            }

            public String getSerialNumber() {
                return serialNumber;
            }
        }
    }
}
