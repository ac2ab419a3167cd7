/*
 * The single entry point that runs a command with its parameters, Activity and listener, and
 * returns a Bundle.
 */
package cn.uc.paysdk.face;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKCallbackListener;

public interface ICall {
    Bundle call(Commands name, Bundle params, Activity activity, SDKCallbackListener listener);
}
