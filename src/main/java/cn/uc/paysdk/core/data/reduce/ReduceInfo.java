/*
 * Process-wide cache of reductions, vouchers and preferential data for the current order. It also
 * holds a loaded flag and the pay center's version. The fields are volatile so that each reference
 * set on one thread is seen by others.
 */
package cn.uc.paysdk.core.data.reduce;

import org.json.JSONObject;

import cn.uc.paysdk.lib.logger.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * The reductions and vouchers the pre-request found for the current order.
 */
public class ReduceInfo {
    /** The pay center's timestamp of the reductions last seen; it only grows. */
    public static volatile long version = 0;
    public static volatile List<Voucher> vouchers = new ArrayList<Voucher>();
    /**
     * Becomes true only through markLoaded and false only through clearCache.
     */
    public static volatile boolean loaded = false;
    private static volatile List<ReduceBean> reduceBeans;
    private static volatile JSONObject preferentialData;

    /**
     * Resets every field except version, which keeps its last value across orders.
     */
    public static void clearCache() {
        reduceBeans = null;
        // vouchers gets a new empty list rather than null, so readers need no null check.
        // reduceBeans and preferentialData go back to null.
        vouchers = new ArrayList<Voucher>();
        preferentialData = null;
        loaded = false;
    }

    public static void markLoaded() {
        loaded = true;
    }

    public static void setPreferentialData(JSONObject data) {
        preferentialData = data;
    }

    public static List<ReduceBean> getReduceBeans() {
        return reduceBeans;
    }

    public static void setReduceBeans(List<ReduceBean> beans) {
        reduceBeans = beans;
    }

    /**
     * Only logs the version as it stands. Setting the new version is up to the caller.
     */
    public static void onVersionUpdated() {
        Logs.d("ReduceInfo", "reductions updated to version " + version);
    }
}
