/*
 * Requests coarse and fine location permissions through RxPermissions, then checks that a location
 * provider is on. Both public initLocation overloads build an RxPermissions bound to the given
 * fragment or activity and hand off to the private initLocation. On grant it calls checkMatter,
 * which shows a non-cancelable dialog whose confirm button opens the system location settings. On
 * denial a toast is shown instead, and in either case the caller's listener receives the
 * permission result last.
 */
package com.evtetia.zyb.manager;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evtetia.zyb.base.BaseApplication;

import io.reactivex.functions.Consumer;

public class GLocationManager {
    /**
     * The fragment's host activity becomes the context for any later warning dialog.
     */
    public static void initLocation(Fragment fragment, final OnLocationPermissionResultListener locationPermissionResultListener) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        initLocation(fragment.getActivity(), rxPermissions, locationPermissionResultListener);

    }

    public static void initLocation(FragmentActivity fragmentActivity, final OnLocationPermissionResultListener locationPermissionResultListener) {
        final RxPermissions rxPermissions = new RxPermissions(fragmentActivity);
        initLocation(fragmentActivity, rxPermissions, locationPermissionResultListener);

    }

    /**
     * The context is used only for the warning dialog; the toast and the settings intent go
     * through the application instance.
     */
    private static void initLocation(final Context context, final RxPermissions rxPermissions, final OnLocationPermissionResultListener locationPermissionResultListener) {
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // RxPermissions emits one combined result here, true only when both
                        // requested permissions are granted.
                        if (aBoolean) {
                            checkMatter(context);
                        } else {
                            Toast.makeText(BaseApplication.getInstance(), "当前未获取定位权限，请检查定位权限是否开启！", Toast.LENGTH_SHORT).show();
                        }
                        // Runs for both outcomes, after the toast or dialog has been triggered,
                        // and receives the same boolean.
                        locationPermissionResultListener.onPermissionResult(aBoolean);
                    }
                });

    }

    private static void checkMatter(final Context context) {
        // No dialog appears when either the network or the GPS provider is on; the user is warned
        // only when both are off.
        if (!isLocationEnabled()) {
            showPositiveDialog(context, "警告：", "当前定位服务未开启，可能导致无法正常使用收费功能，请打开定位服务！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openGpsSettings();
                }
            });
        }
    }

    /**
     * The negative button only dismisses the dialog; the positive button runs the caller's
     * listener.
     */
    public static void showPositiveDialog(Context context, String title, CharSequence content, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("确定", onClickListener);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();

        // Back presses and outside taps cannot close it, so the user has to pick one of the two
        // buttons.
        alertDialog.setCancelable(false);

        alertDialog.show();
    }

    private static void openGpsSettings() {
        Intent settingsIntent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Needed because the intent is started from the application context rather than from an
        // Activity.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(settingsIntent);
    }

    //判断定位服务是否开启
    private static boolean isLocationEnabled() {
        android.location.LocationManager locationManager = (android.location.LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // For example, GPS off with network location on gives true, so no warning is shown.
        return isNetworkProviderEnabled || isGpsProviderEnabled;
    }

    public interface OnLocationPermissionResultListener {
        void onPermissionResult(boolean hasPermission);
    }

}
