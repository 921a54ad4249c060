/*
 * Plain holder of an int imgPath plus title and content strings.
 */
package com.selnono.yunnanproperty2019.myBean;

public class ApprovelDetailRemarkBean {

    public int imgPath;
    public String title;
    public String content;

}
