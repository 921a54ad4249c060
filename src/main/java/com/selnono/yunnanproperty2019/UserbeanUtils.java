/*
 * Process-wide holder for the logged-in user's MyLoginInfo.ResultBean: getInstance lazily creates
 * one shared instance, and setUserInfo stores the bean that getUserInfo returns, which is null
 * until set.
 */
package com.selnono.yunnanproperty2019;

import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;

public class UserbeanUtils {
    private volatile static UserbeanUtils sInstance;
    private MyLoginInfo.ResultBean userbean;


    private UserbeanUtils(){

    }

    public static UserbeanUtils getInstance() {
        // Double-checked locking; volatile on sInstance makes the fully built instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (YcRetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new UserbeanUtils();
                }
            }
        }
        return sInstance;
    }

    public void setUserInfo(MyLoginInfo.ResultBean userbean){
        this.userbean = userbean;
    }
    public MyLoginInfo.ResultBean getUserInfo(){
        return userbean;
    }
}
