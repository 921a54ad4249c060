/*
 * Declares an empty class with no fields or methods.
 */
package com.selnono.yunnanproperty2019.myBean;

public class PersonnelInfoBean {
}
