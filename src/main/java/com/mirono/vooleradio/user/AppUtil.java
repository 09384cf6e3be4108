/*
 * Checks whether apps are installed on the device and launches them by package name. makeMapInfo
 * walks a category's app list once and caches, for each list index, whether that package is
 * installed. isHasInLoacl(int) then reads that cache, so makeMapInfo must run first for the same
 * list. The two-argument lookup reads a separate nested map keyed by group position, then child
 * index. A nested listener class binds an activity and a package name so that a view click starts
 * that app.
 */
package com.mirono.vooleradio.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.mirono.vooleradio.user.bean.AppBean;
import com.mirono.vooleradio.user.bean.CategoryBean;

import java.util.HashMap;
import java.util.Map;

public class AppUtil {
    /**
     * Shared instance created on first use by getInstance; it is public, so callers can also read
     * or replace it directly.
     */
    public static AppUtil appUtil;
    private Map<Integer, Map<Integer, Boolean>> packMap2;
    private Map<Integer, Boolean> packMap;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AppUtil getInstance() {
        if (null == appUtil) {
            appUtil = new AppUtil();
        }
        return appUtil;
    }

    /**
     * Looks up the group by postion, then the child; auto-unboxing the Boolean means a missing key
     * throws instead of returning false.
     */
    public boolean isHasInLoacl(int postion, int child) {
        return packMap2.get(postion).get(child);
    }

    /**
     * Replaces the whole cache on each call, so only the latest category is kept. Keys run from 0
     * to size-1 in list order; for example, three apps give keys 0, 1 and 2.
     */
    public void makeMapInfo(CategoryBean bean, Context context) {
        packMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < bean.getAppBeans().size(); i++) {
            AppBean appbean = (AppBean) bean.getAppBeans().get(i);
            packMap.put(i, isLocal(context, appbean.getPackageApp()));
        }
    }

    /**
     * Reads the cache built by makeMapInfo; an index outside 0..size-1 unboxes null and throws.
     */
    public boolean isHasInLoacl(int postion) {
        return packMap.get(postion);
    }

    /**
     * Queries the package manager with no flags. A NameNotFoundException means the package is
     * absent and gives false; any PackageInfo found gives true.
     */
    public static boolean isLocal(Context context, String packageApp) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageApp,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks the package manager for the app's launcher intent and starts it from the given
     * activity.
     */
    public static void startApp(Activity activity, String packageApp) {
        // 启动程序
        Intent intent = activity.getPackageManager()
                .getLaunchIntentForPackage(packageApp);
        activity.startActivity(intent);
    }

    /**
     * Click handler holding a fixed activity and package name; each click passes them to startApp.
     */
    public static class StartAppOnClickListener implements
            android.view.View.OnClickListener {
        private Activity activity;
        private String packageName;

        public StartAppOnClickListener(Activity activity, String packageName) {
            this.activity = activity;
            this.packageName = packageName;
        }

        @Override
        public void onClick(View v) {
            startApp(activity, packageName);
        }
    }
}
