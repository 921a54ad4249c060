/*
 * Two package-private strings, title and type, readable only within this package.
 */
package com.selnono.yunnanproperty2019.myBean;

public class PersonnelInfo_UI_Title_Bean {
    String title;
    String type;
}
