/*
 * Checks a money amount string for format and sign.
 */
package cn.uc.paysdk.core.utils;

public class AmountUtils {
    /** A positive amount of money, with at most two decimals. */
    public static boolean isValid(String amount) {
        // "1.5" passes, "1.555" fails on three decimals, "-1" fails the pattern, and "0.00"
        // matches but fails the > 0 test.
        return amount != null && amount.matches("\\d+(\\.\\d{1,2})?")
                && Double.parseDouble(amount) > 0;
    }
}
