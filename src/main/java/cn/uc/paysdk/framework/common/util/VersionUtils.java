/*
 * Compares dotted version strings and returns -1, 0 or 1.
 */
package cn.uc.paysdk.framework.common.util;

public class VersionUtils {
    /**
     * Compares dotted versions part by part, numerically; a missing part counts as 0 and null is
     * lower than any version.
     */
    public static int compare(String a, String b) {
        if (a == null || b == null) {
            // Both null gives 0; a null on only one side counts as lower.
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // "1.10" against "1.9" compares 10 with 9 and gives 1, and "1.2" equals "1.2.0"; a
            // part that is not a number throws NumberFormatException.
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }
}
