/*
 * Holds one carrier SDK per process, which it builds by reflection from a fixed class name.
 */
package cn.uc.paysdk.core.ispsdk;

import android.content.Context;
import android.os.Bundle;

/**
 * Loads the carrier's SMS billing SDK, which the game links in beside this SDK.
 */
public class IspSdkLoader {
    private static final String SDK_CLASS = "cn.uc.paysdk.core.ispsdk.CarrierSmsSdk";
    private static final IspSdkLoader instance = new IspSdkLoader();
    private volatile IspSdk sdk;

    /**
     * The context is ignored, so every caller gets the same loader.
     */
    public static IspSdkLoader getInstance(Context context) {
        return instance;
    }

    /** Creates the SDK for the carrier type; throws when it is not linked in. */
    public void load(int type, Bundle data) throws Exception {
        // The class must have a public constructor taking one int. Class.forName throws
        // ClassNotFoundException when the class is absent, which leaves sdk unchanged. Each
        // successful load replaces the previous SDK.
        sdk = (IspSdk) Class.forName(SDK_CLASS).getConstructor(int.class).newInstance(type);
    }

    public IspSdk getSdk() {
        return sdk;
    }
}
