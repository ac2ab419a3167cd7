/*
 * Holds process-wide static values for the whole SDK: context, Activity, init data, game and
 * session identity, and device details. None of these fields is volatile, so they depend on being
 * set before other threads read them. IShareVarsOperater reads them to build requests, and
 * SdkUtils.clearData resets the session ones.
 */
package cn.uc.paysdk.framework.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Values shared across the SDK. The start (CoreDispatcher) sets them from the game's init data;
 * the pay flow updates some of them.
 */
public class CommonVars {
    /** SharedPreferences key of the stored login state. */
    public static final String loginStateKey = "login_state";

    /** The application context, set once by the start. */
    public static Context appContext;
    public static Activity activity;
    /**
     * Starts as Bundle.EMPTY, so a getString on it before init returns null instead of failing on
     * a null bundle.
     */
    public static Bundle initData = Bundle.EMPTY;

    /**
     * Empty strings rather than null, so string concatenation and comparisons work before init.
     */
    public static String gameId = "";
    public static String platform = "";
    public static String payMode;
    /** The caller's (game SDK's) version. */
    public static String sdkVersion;
    public static int secureMode;
    public static String userId;
    public static String sessionId;
    public static String serviceTicket;
    public static String loginToken;
    public static String operatorInfo = "";
    public static String installedPayApps;
    public static String clientInfo;

    public static String phone;
    public static String imsi;
    public static String imei;
    public static String mac;
    public static String model;
    public static String os;
    public static String osVersion;

    /**
     * Reset to false by SdkUtils.clearData.
     */
    public static boolean SDK_ACTIVITY_IS_SHOW = false;

    public static boolean isLoginRequest(Bundle data) {
        // A missing "need_login" key counts as false.
        return data.getBoolean("need_login", false);
    }
}
