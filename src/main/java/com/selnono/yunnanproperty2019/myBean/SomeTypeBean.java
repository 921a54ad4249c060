/*
 * Unpacks dictionary items as result → typeModel, a list of title/value string pairs. A missing
 * result or list comes back as null rather than empty, so guard both before iterating.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * dict/getDictItems 接口的返回
 */
public class SomeTypeBean {
    private SomeTypeBean.ResultBean result;

    public SomeTypeBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<SomeTypeBean.ResultBean.TypeModelBean> typeModel;

        public List<SomeTypeBean.ResultBean.TypeModelBean> getTypeModel() {
            return typeModel;
        }

        public static class TypeModelBean {
            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
