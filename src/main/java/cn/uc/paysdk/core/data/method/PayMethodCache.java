/*
 * Holds one shared list reference. setMethods stores exactly what it is given, null included, and
 * getMethods returns that same object, null until first set.
 */
package cn.uc.paysdk.core.data.method;

import java.util.List;

import cn.uc.paysdk.core.model.PayMethod;

/** The pay methods of the current order. */
public class PayMethodCache {
    private static volatile List<PayMethod> methods;

    public static List<PayMethod> getMethods() {
        return methods;
    }

    public static void setMethods(List<PayMethod> list) {
        methods = list;
    }
}
