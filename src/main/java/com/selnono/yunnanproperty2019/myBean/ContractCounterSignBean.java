/*
 * Declares empty nested classes only, with no fields or methods, so instances carry no data.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 合同会签列表
 */
public class ContractCounterSignBean {
    public static class ResultBean {
        public static class RecordsBean {
        }
    }
}
