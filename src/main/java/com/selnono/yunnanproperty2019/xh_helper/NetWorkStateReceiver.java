/*
 * Broadcast receiver that checks wifi and mobile connectivity each time it receives an intent, and
 * shows a toast asking the user to enable a network when neither is connected.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * @description :  网络状态改变的广播接收者
 */
public class NetWorkStateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");

        //获得ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取ConnectivityManager对象对应的NetworkInfo对象
        //获取WIFI连接的信息
        NetworkInfo wifiNetworkInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //获取移动数据连接的信息
        NetworkInfo dataNetworkInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A device may lack a wifi or mobile interface, in which case the info is null
        boolean wifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
        boolean dataConnected = dataNetworkInfo != null && dataNetworkInfo.isConnected();

        // Taken together, the three cases mean that wifi, mobile data or both are connected; then
        // nothing happens, and the toast appears only when both are down.
        if (wifiConnected && dataConnected
                || wifiConnected && !dataConnected
                || !wifiConnected && dataConnected) {

        } else {
            Toast.makeText(context, "请开启网络（移动数据/wifi）", Toast.LENGTH_SHORT).show();
        }


    }
}
