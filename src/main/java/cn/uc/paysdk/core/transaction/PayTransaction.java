/*
 * A pay that is started once with a callback and can be cancelled.
 */
package cn.uc.paysdk.core.transaction;

import cn.uc.paysdk.core.ctrl.PayCtrl;

public interface PayTransaction {
    void execute(PayCtrl.PayCallback callback);

    /** After this, no result reaches the callback. */
    void cancel();
}
