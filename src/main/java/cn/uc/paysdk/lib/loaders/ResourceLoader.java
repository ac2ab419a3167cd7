/*
 * A singleton whose language loading only logs the device locale's language tag.
 */
package cn.uc.paysdk.lib.loaders;

import java.util.Locale;

import cn.uc.paysdk.lib.logger.Logs;

public class ResourceLoader {
    private static final ResourceLoader instance = new ResourceLoader();

    public static ResourceLoader getInstance() {
        return instance;
    }

    /** The SDK's texts are Chinese; the device language is only logged. */
    public void loadLanguage() {
        Logs.d("ResourceLoader", "language=" + Locale.getDefault().toLanguageTag());
    }
}
