package com.telvovio.libcommon.config;

/**
 * Network settings. The server address comes from the Java system property "shunxw.server"
 * (scheme://host:port, e.g. http://127.0.0.1:8084); unset, each caller keeps the address it names.
 */
public class NetsConfig {

    public static final String SERVER_PROPERTY = "shunxw.server";

    /**
     * address with its scheme://host:port replaced by the server setting, when that is set.
     */
    public static String server(String address) {
        String setting = System.getProperty(SERVER_PROPERTY, "");
        if (setting.isEmpty()) {
            return address;
        }
        int path = address.indexOf('/', address.indexOf("://") + 3);
        return setting + address.substring(path);
    }
}
