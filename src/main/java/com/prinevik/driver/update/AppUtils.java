/*
 * Static helpers used across the app: unit conversion, click debouncing, lenient number parsing
 * and formatting, device and package queries, view offsets, empty-list images, connectivity and
 * foreground checks, phone number validation and great-circle distance. The only shared state is
 * lastClickTime, which isFastClick reads and writes.
 */
package com.prinevik.driver.update;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Time of the last accepted click in milliseconds; it is 0 until the first call.
     */
    private static long lastClickTime;
    /**
     * Earth's equatorial radius in metres, so getDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    public static final String NET_TYPE_WAP = "wap";

    /**
     * 将dp转换成像素点
     *
     * @param context 上下文
     * @param dp      要转换的dp值
     * @return 对应的像素点值
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5, where plain truncation would give 4.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 判断是否快速点击，用来避免点击后产生的一些异常问题，如点击之后弹出了两个对话框
     */
    public static boolean isFastClick() {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        long interval = currentClickTime - lastClickTime;
        // A click within 1000 ms of the last accepted one is fast and does not move lastClickTime.
        // For example, after one accepted at 5000, taps at 5400 and 5900 are fast and 6000 is
        // accepted. An interval of 0 or below counts as not fast.
        if (0 < interval && interval < 1000) {
            flag = true;
        } else {
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }

    public static int parseInt(String input) {
        // Null or unparseable input returns 0, so a real 0 cannot be told apart from a failed
        // parse.
        int result = 0;
        try {
            result = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            Logger.logError(e);
        }
        return result;
    }

    public static double parseDouble(String input) {
        double result = 0;
        try {
            result = Double.parseDouble(input);
        } catch (NumberFormatException nfe) {
            Logger.logError(nfe);
        } catch (Exception e) {
            // Double.parseDouble throws NullPointerException on null, which this catch turns into
            // a 0 result.
            Logger.logError(e);
        }
        return result;
    }

    /**
     * 将string转换.为空string
     *
     * @param input 要转换.的string
     * @return 如string为null,返回空string; 否则返回本身
     */
    public static String nullToEmpty(String input) {
        return input == null ? "" : input;
    }

    /**
     * 保留两位小数
     */
    public static String formatDecimal(double input) {
        // "#.00" drops the leading zero, so 0.5 becomes ".50", while formatDouble's "0.00" gives
        // "0.50". Both use the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("#.00");// 保留两位小数
        return df.format(input);
    }

    /**
     * 保留两位小数
     */
    public static String formatDouble(String input) {
        DecimalFormat df = new DecimalFormat("0.00");// 保留两位小数
        // Input that cannot be parsed is formatted as 0.00.
        return df.format(parseDouble(input));
    }

    /**
     * 获取设备号
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission; returns null when no device id is available.
        return tm.getDeviceId();
    }

    /**
     * dip转换为px
     */
    public static int dipToPx(float dipValue, Resources r) {
        // Truncates instead of rounding, unlike dp2px: 3 dp at density 1.5 gives 4 here and 5
        // there.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
    }

    public static int getViewTop(View view) {
        // Adds each ancestor's top offset until it reaches android.R.id.content, giving a position
        // inside the activity's content view. A view not under that view throws once the walk
        // leaves the View hierarchy.
        return (view.getId() == android.R.id.content) ? view.getTop() : getViewTop((View) view.getParent()) + view.getTop();
    }

    public static int getViewLeft(View view) {
        // Same walk as getViewTop, for the horizontal offset.
        return (view.getId() == android.R.id.content) ? view.getLeft() : getViewLeft((View) view.getParent()) + view.getLeft();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Queries a fixed package name rather than context's own package, and returns 0 when
            // that package is not found.
            PackageInfo pi = pm.getPackageInfo("com.prinevik.driver", 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.prinevik.driver", 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fallback name when the package is not found.
        return "1.0.0";
    }

    public static void setEmptyImage(ListView view, Context context, int image) {
        final ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(pm);
        imageView.setImageResource(image);

        // Added hidden to the ListView's parent; the ListView shows it only while its adapter is
        // empty.
        imageView.setVisibility(View.GONE);
        ((ViewGroup) view.getParent()).addView(imageView);
        view.setEmptyView(imageView);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no active network counts as unavailable.
        return (cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo()
                .isAvailable() : false);
    }

    /**
     * 判断应用是否在后台
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task; an empty task list is reported as not in the
        // background.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                isInBackground = true;
            } else {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * 判断是否为手机号
     */
    public static boolean isMobileNumber(String account) {
        Pattern p;
        Matcher m;
        boolean flag = false;
        try {
            // Eleven digits, starting with 1 and then a digit from 3 to 9; for example 13812345678
            // matches. Any exception, such as a null account, gives false.
            String regex = "^((1[3-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
            p = Pattern.compile(regex);
            m = p.matcher(account);
            flag = m.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    private static double toRadians(double degrees) {
        return Math.PI * degrees / 180.0D;
    }

    /**
     * 途径两点计算距离
     */
    public static double getDistance(double originLat, double originLon,
                                     double destLat, double destLon) {
        double radOriginLat = toRadians(originLat);
        double radDestLat = toRadians(destLat);
        double a = radOriginLat - radDestLat;
        double b = toRadians(originLon) - toRadians(destLon);
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle between the two points.
        double s = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0D), 2.0D)
                + Math.cos(radOriginLat) * Math.cos(radDestLat)
                * Math.pow(Math.sin(b / 2.0D), 2.0D)));
        s *= EARTH_RADIUS;
        // Rounds to four decimal places of a metre: 1234.56789 becomes 1234.5679.
        s = Math.round(s * 10000.0D) / 10000.0D;
        return s;
    }

    public static String getMetaData(Context context, String key) {
        // Returns an empty string for a missing context or key, but null when the metadata bundle
        // or the key is absent. Bundle.getString also gives null for non-string values such as
        // integers.
        if (context == null || key == null || key.equals("")) {
            return "";
        }
        String metaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        metaData = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

}
