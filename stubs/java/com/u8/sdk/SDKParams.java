// Stand-in for the U8 host framework that loads this plug-in: not the framework's code, only the
// members the plug-in and the example game call.
package com.u8.sdk;

import java.util.Properties;

public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
