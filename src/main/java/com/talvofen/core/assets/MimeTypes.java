package com.talvofen.core.assets;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Lookup table loaded once, when the class initializes, from minetypes.properties on the
 * classpath.
 */
public class MimeTypes {

    private static Properties properties;

    static {
        try (InputStream stream = MimeTypes.class.getClassLoader().getResourceAsStream("minetypes.properties")) {
            properties = new Properties();
            properties.load(stream);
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
        // Types not listed in the file, and a name without a suffix (null), map to "text".
        return null == type ? "text" : properties.getProperty(type, "text");

    }
}
