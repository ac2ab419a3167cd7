/*
 * A singleton that exposes one Config, whose pay channel comes from the shared values.
 */
package cn.uc.paysdk.framework.common.config;

import cn.uc.paysdk.lib.protocol.IShareVarsOperater;

public class ConfigHolder {
    public static class Config {
        public String getPayChannel() {
            // Reads channel_id from the current init data on every call, so it returns null until
            // init data that includes channel_id is set.
            return IShareVarsOperater.getCHANNEL_ID();
        }
    }

    private static final ConfigHolder instance = new ConfigHolder();
    private final Config config = new Config();

    public static ConfigHolder getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }
}
