/*
 * Maps a SIM operator string to a carrier code.
 */
package cn.uc.paysdk.framework.common.util;

public class OperatorUtils {
    /**
     * The carrier of a SIM operator code (MCC and MNC): 1 China Mobile, 2 China Unicom, 3 China
     * Telecom, 0 any other.
     */
    public static int getOperatorCode(String operatorInfo) {
        // Only the first five characters count, so "46000123" gives "46000" and returns 1, while a
        // shorter string is compared as it is.
        String mccMnc = operatorInfo.length() > 5 ? operatorInfo.substring(0, 5) : operatorInfo;
        switch (mccMnc) {
        case "46000":
        case "46002":
        case "46004":
        case "46007":
        case "46008":
            return 1;
        case "46001":
        case "46006":
        case "46009":
            return 2;
        case "46003":
        case "46005":
        case "46011":
            return 3;
        default:
            return 0;
        }
    }
}
