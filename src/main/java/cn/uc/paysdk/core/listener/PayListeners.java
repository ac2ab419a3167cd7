/*
 * Holds only the ResultListener callback interface and has no state.
 */
package cn.uc.paysdk.core.listener;

import android.os.Bundle;

public class PayListeners {
    /** Hears a transaction's result beside its callback. */
    public interface ResultListener {
        void onResult(int code, Bundle data);
    }
}
