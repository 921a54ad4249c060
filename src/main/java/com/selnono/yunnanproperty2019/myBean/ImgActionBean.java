/*
 * Plain holder of three public strings: serverPathString, url and name.
 */
package com.selnono.yunnanproperty2019.myBean;

public class ImgActionBean {

    public String serverPathString;
    public String url;
    public String name;
}
