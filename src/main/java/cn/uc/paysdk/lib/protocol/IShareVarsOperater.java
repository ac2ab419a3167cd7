/*
 * Gives the request-wide values by reading CommonVars and its init data afresh on each call, so
 * each getter reflects the state at the time it is called. Init-data keys that are absent return
 * null, including before init, because the default bundle is empty.
 */
package cn.uc.paysdk.lib.protocol;

import android.content.Context;

import cn.uc.paysdk.framework.common.CommonVars;

/**
 * The shared values a pay-center request carries, from CommonVars and the game's init data.
 */
public class IShareVarsOperater {
    /**
     * This SDK's own version, unlike getGAME_SDK_VER, which returns the caller's.
     */
    private static final String SDK_VERSION = "1.0.0";

    public static String getGAME_BIZ_ID() {
        // The keys used here must match the ones the game puts in its init data.
        return CommonVars.initData.getString("biz_id");
    }

    public static String getAPP_VERSION_CODE() {
        return CommonVars.initData.getString("app_version_code");
    }

    public static String getGAME_SDK_VER() {
        return CommonVars.sdkVersion;
    }

    public static String getSDK_VERSION() {
        return SDK_VERSION;
    }

    public static String getCHANNEL_ID() {
        return CommonVars.initData.getString("channel_id");
    }

    public static String getSIM_OPERATOR() {
        return CommonVars.operatorInfo;
    }

    public static String getUSER_ID() {
        return CommonVars.userId;
    }

    public static String getUCID() {
        return CommonVars.initData.getString("ucid");
    }

    public static String getUTDID() {
        return CommonVars.initData.getString("utdid");
    }

    public static String getICCID() {
        return CommonVars.initData.getString("iccid");
    }

    public static String getSESSION_ID() {
        return CommonVars.sessionId;
    }

    public static String getSERVICE_TICKET() {
        return CommonVars.serviceTicket;
    }

    public static String getPRIVATE_KEY() {
        return CommonVars.initData.getString("private_key");
    }

    public static Context getGlobalContext() {
        return CommonVars.appContext;
    }
}
