package com.talvofen.core.assets;

import java.io.IOException;
import java.util.Properties;

/**
 * Lookup table loaded once, when the class initializes, from minetypes.properties on the
 * classpath.
 */
public class MimeTypes {

    private static Properties properties;

    static {
        try {
            properties = new Properties();
            properties.load(MimeTypes.class.getClassLoader().getResourceAsStream("minetypes.properties"));
        } catch (IOException e) {
            // an unreadable mapping file leaves the table empty
        }
    }

    /**
     * 获取content-type
     *
     * @return text/json or others
     */
    public static String expr(String type) {
        // Types not listed in the file map to "text".
        return properties.getProperty(type, "text");

    }
}
