/*
 * Unpacks the history as result → records. Each record describes one application by its id, type
 * text, reason, raw apply status and seal status text, and links to an item view that exposes only
 * a status text. Getters return the stored objects and list as they are, so a missing part comes
 * back as null.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * seal/history 接口的返回
 */
public class SealinitHistoryBean {
    private SealinitHistoryBean.ResultBean result;

    public SealinitHistoryBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<SealinitHistoryBean.ResultBean.RecordsBean> records;

        public List<SealinitHistoryBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String applyTypeText;
            /**
             * Nested item view that is null when the response omits it, so guard it before calling
             * getStatusText.
             */
            private ItemVoBean itemVo;
            private String reason;
            private String sealStatusText;
            /**
             * Kept as a plain string beside the text fields, so any comparison must use string
             * equality.
             */
            private String applyStatus;
            private String applyId;

            public String getApplyTypeText() {
                return applyTypeText;
            }

            public ItemVoBean getItemVo() {
                return itemVo;
            }

            public String getReason() {
                return reason;
            }

            public String getSealStatusText() {
                return sealStatusText;
            }

            public String getApplyStatus() {
                return applyStatus;
            }

            public String getApplyId() {
                return applyId;
            }

            public static class ItemVoBean {
                private String statusText;

                public String getStatusText() {
                    return statusText;
                }
            }
        }
    }
}
