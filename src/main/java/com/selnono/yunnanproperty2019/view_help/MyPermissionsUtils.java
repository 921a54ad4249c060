/*
 * Requests Android runtime permissions in two steps. chekPermissions asks only for the permissions
 * not yet granted and stores the result callback. The activity must then forward its
 * onRequestPermissionsResult here, so the stored callback hears passPermissons or
 * forbitPermissons. One shared instance holds that callback, so a second check made before the
 * first answer arrives replaces it.
 */
package com.selnono.yunnanproperty2019.view_help;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：只申请还没有的权限，结果通过IPermissionsResult告诉调用方
 */
public class MyPermissionsUtils {
    private static final int REQUEST_CODE = 100;
    private static MyPermissionsUtils sInstance;
    private IPermissionsResult permissionsResult;

    public static MyPermissionsUtils getInstance() {
        if (sInstance == null) {
            sInstance = new MyPermissionsUtils();
        }
        return sInstance;
    }

    /**
     * If every permission is already granted, passPermissons runs at once and no dialog is shown.
     * For example, asking for camera and storage with only camera granted requests storage alone.
     */
    public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        permissionsResult = result;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.passPermissons();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    //由Activity.onRequestPermissionsResult转过来
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or results arriving before any check, are ignored.
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // a refusal.
        if (grantResults.length == 0) {
            permissionsResult.forbitPermissons();
            return;
        }
        // One denied permission is enough to report forbitPermissons; passPermissons follows only
        // when all of them were granted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permissionsResult.forbitPermissons();
                return;
            }
        }
        permissionsResult.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
