/*
 * Collects a static snapshot of app and device facts. Build constants are filled when the class
 * loads, and init, called from the application's onCreate, reads package info, manifest meta-data,
 * telephony, network, display, sensor and GL ES support into public static fields. The fields are
 * plain process-wide statics with no locking, so anything read before init holds its default.
 * initTelephony must run before initNetwork, which appends the network type name that
 * initTelephony computed. isNetworkConnected asks for live state through the application instance
 * instead of using the snapshot.
 */
package com.valmefen.bella.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valmefen.bella.debug.Logger;

import java.util.Locale;

public class DeviceInfo {

    /**
     * Stays 0 until init reads the package info, and stays 0 if that lookup fails.
     */
    public static int appVersionCode = 0;

    public static String appVersionName = null;

    public static String packageName = null;

    /**
     * Default channel name, kept unless the manifest meta-data has a "market" key.
     */
    public static String marketName = "dv";

    // SDK level of the OS.
    public static final int sdkInt = Build.VERSION.SDK_INT;

    public static final String brand = Build.BRAND;

    // Device model.
    public static final String deviceModel = buildModelName(Build.MANUFACTURER, Build.MODEL);

    // Combines the model of the device and the product number.
    public static final String modelAndProduct = deviceModel + Build.PRODUCT;

    // Device name.
    public static final String device = Build.DEVICE;

    // Version of Android system.
    public static final String osVersion = Build.VERSION.RELEASE;

    /**
     * Set by initTelephony; a null IMEI from the platform is stored as an empty string.
     */
    public static String deviceId = null;

    public static int phoneType = TelephonyManager.PHONE_TYPE_NONE;

    public static String subscriberId = null;

    public static int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;

    /**
     * Never null after initTelephony, because networkTypeToName always returns a string.
     */
    public static String networkTypeName = null;

    public static String macAddress = null;

    public static String connectionType = null;

    /**
     * Filled by initTelephony; all three are -1 when the cell location is not a GSM location.
     */
    public static int mobileCountryCode, operatorCode, mobileNetworkCode;

    public static int locationAreaCode, cellId;

    /**
     * Pixel size of the default display, read once by initDisplay and not updated afterwards.
     */
    public static int screenWidth, screenHeight;

    public static boolean hasSensor = false;

    // 是否启动调试模式
    public static boolean debugMode = false;

    // 判断您当前正在使用模拟器
    public static final boolean isEmulator = "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT);

    /**
     * Uses the raw Build.MODEL rather than the combined deviceModel, so the manufacturer is not
     * prefixed here.
     */
    public static final String deviceInfoText = String.format(Locale.ENGLISH,
            "SDK:%d\nBRAND:%s\nMODEL:%s", sdkInt, Build.BRAND, Build.MODEL);

    // 初始化设备信息
    public static void init(Application application) {

        // If the package lookup fails, pinfo stays null and the version fields keep 0 and null.
        PackageInfo pinfo = null;
        try {
            packageName = application.getPackageName();
            Logger.logDebug("package name is " + packageName);
            pinfo = application.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebugError(DeviceInfo.class, "initial app infortation error", e);
        }
        if (pinfo != null) {
            appVersionCode = pinfo.versionCode;
            appVersionName = pinfo.versionName;

        }
        try {
            ApplicationInfo ainfo = application.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ainfo != null && ainfo.metaData != null
                    && ainfo.metaData.containsKey("market")) {
                // The platform stores a numeric value as a number, so any type is read as text.
                marketName = String.valueOf(ainfo.metaData.get("market")).trim();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebugError(DeviceInfo.class, "initial app infortation error", e);
        }

        // initNetwork reads networkTypeName, so initTelephony has to run first or the connection
        // label gets the wrong name.
        initTelephony(application);
        initNetwork(application);
        initDisplay(application);

        hasSensor = application.getSystemService(Context.SENSOR_SERVICE) != null;

        // Reset on every init, so logDebug, logError and logApplicationStart stay silent unless
        // something sets this afterwards.
        debugMode = false;

        // Runs last; it depends only on deviceModel, which is already set when the class loads.
        supportsGl2 = checkGl2Support(application);

    }

    /**
     * 读取电话信息, IMEI，电信运营商等
     */
    private static void initTelephony(Application application) {
        TelephonyManager manager = (TelephonyManager) application
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Reading the IMEI
        deviceId = manager.getDeviceId() == null ? "" : manager.getDeviceId();

        // 电话类型
        phoneType = manager.getPhoneType();

        // SIM卡的用户标识(IMSI)
        subscriberId = manager.getSubscriberId();

        // 网络类型
        networkType = manager.getNetworkType();

        // 网络类型名称
        networkTypeName = networkTypeToName(networkType);

        // MCC/MNC/LAC
        CellLocation location = manager.getCellLocation();
        // Only a GSM cell location yields operator and cell codes; any other kind, or none, sets
        // all five codes to -1.
        if (location instanceof GsmCellLocation) {
            String operator = manager.getNetworkOperator();
            if (!TextUtils.isEmpty(operator) && operator.length() > 4) {
                // The operator string must be all digits, longer than four; for example "12345"
                // gives country 123, operatorCode 12345 and network 45.
                mobileCountryCode = Integer.parseInt(operator.substring(0, 3));
                operatorCode = Integer.parseInt(operator);
                mobileNetworkCode = Integer.parseInt(operator.substring(3));
            } else {
                locationAreaCode = -1;
                cellId = -1;
                mobileCountryCode = -1;
            }
            // The area code and cell id come from the GSM location whether or not the operator
            // string could be parsed.
            GsmCellLocation gloc = (GsmCellLocation) location;
            locationAreaCode = gloc.getLac();
            cellId = gloc.getCid();
        } else {
            locationAreaCode = -1;
            cellId = -1;
            mobileCountryCode = -1;
            operatorCode = -1;
            mobileNetworkCode = -1;
        }
    }

    /**
     * 初始化网络信息。MAC地址和连接类型（Wifi,cellular）
     */
    private static void initNetwork(Application application) {
        WifiManager manager = (WifiManager) application
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        macAddress = info.getMacAddress();
        // An empty or null address is left unchanged; otherwise it is upper-cased with the default
        // locale.
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toUpperCase(Locale.getDefault());
        }

        ConnectivityManager conn = (ConnectivityManager) application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        if (net != null) {
            connectionType = net.getTypeName();
            // The type name is compared to "MOBILE" without regard to case but keeps its own case,
            // so "mobile" with LTE becomes "mobile(LTE)".
            if (!TextUtils.isEmpty(connectionType)
                    && connectionType.toUpperCase(Locale.getDefault()).equals("MOBILE")
                    && !TextUtils.isEmpty(networkTypeName)) {
                connectionType = connectionType + "(" + networkTypeName + ")";
            }
        } else {
            // With no active network the value is still labelled mobile, for example
            // "MOBILE(UNKOWN)" when the type code is not in the table.
            connectionType = "MOBILE(" + networkTypeName + ")";
        }
    }

    /**
     * 获取屏幕分辨率
     */
    private static void initDisplay(Application application) {
        WindowManager manager = (WindowManager) application
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displaysMetrics);
        screenWidth = displaysMetrics.widthPixels;
        screenHeight = displaysMetrics.heightPixels;
    }

    /**
     * Matched case-insensitively as substrings of deviceModel by checkGl2Support, and each match
     * forces support to true.
     */
    private static final String[] lowEndModels = new String[]{
            "M9",
            "MT15I",
            "DESIRE",
            "Nexus One",
            "MI-ONE Plus"
    };

    /**
     * False until init calls checkGl2Support.
     */
    public static boolean supportsGl2 = false;

    /**
     * Reads the platform's GL ES requirement, then overrides it for the listed models using a
     * substring test on the upper-cased deviceModel and entry.
     */
    public static boolean checkGl2Support(Context context) {
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 and above means
        // ES 2.0 or later.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();

        // Theoretically the device support OpenGL ES 2 if its platform supports this version
        boolean ret = info.reqGlEsVersion >= 0x20000;

        // The listed models are treated as supporting it regardless
        for (String m : lowEndModels) {
            // A match only ever raises the result, never lowers it; for example a deviceModel of
            // "HTC Desire" upper-cases to contain "DESIRE" and counts as supported.
            if (deviceModel.toUpperCase(Locale.ENGLISH).contains(m.toUpperCase(Locale.ENGLISH))) {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean isNetworkConnected() {
        // Depends on BellaApplication.onCreate having stored the instance; before that getInstance
        // returns null.
        ConnectivityManager conn = (ConnectivityManager) BellaApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        return net != null && net.isConnected();
    }

    // 网络类型
    public static String networkTypeToName(int type) {
        // Any code not listed below, including the unknown type, falls through to this spelling.
        String result = "UNKOWN";
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
                result = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                result = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                result = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                result = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                result = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                result = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                result = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                result = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                result = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                result = "HSPAP";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                result = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                result = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                result = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                result = "UMTS";
                break;
        }
        return result;
    }

    /**
     * Builds a display name from manufacturer and model; for example ("ABC", "X1") gives "ABC X1",
     * while ("ABC", "ABC X1") returns "ABC X1" unchanged because the model already contains the
     * manufacturer.
     */
    public static String buildModelName(String manufactor, String model) {
        if (TextUtils.isEmpty(manufactor) && TextUtils.isEmpty(model)) {
            return "UNKNOWN";
        }
        // An empty model with a non-empty manufacturer returns the manufacturer alone.
        if (TextUtils.isEmpty(model)) {
            return manufactor;
        }
        if (model.contains(manufactor)) {
            return model;
        }
        if (TextUtils.isEmpty(manufactor)) {
            return model;
        }
        return manufactor + " " + model;
    }

}
