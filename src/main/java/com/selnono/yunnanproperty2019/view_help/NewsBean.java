package com.selnono.yunnanproperty2019.view_help;

/**
 * BasicUseService的返回数据
 */
public class NewsBean {
}
