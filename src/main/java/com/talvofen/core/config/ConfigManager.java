/*
 * Process-wide access point to the loaded configuration. The single instance is built eagerly, and
 * init loads every classpath application*.properties through the inherited load. of returns one
 * Config by its derived name. The static getters search all loaded Configs in precedence order, so
 * a key in a conf file overrides the same key in a classpath file.
 */
package com.talvofen.core.config;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public class ConfigManager extends AbstractConfigManager {
    private static final Logger logger = LoggerFactory.getLogger(ConfigManager.class);
    private static volatile ConfigManager instance = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager ref() {
        if (null != instance)
            return instance;
        try {
            if (null == instance) {
                synchronized (ConfigManager.class) {
                    if (instance == null)
                        instance = new ConfigManager();
                }
            }
        } catch (Exception e) {
            logger.error("Load global config error!", e);
        }
        return instance;
    }

    public void init(ApplicationContext ctx) throws IOException {
        // classpath*: searches every classpath root, so matching files in all jars are loaded, not
        // just the first one found.
        load(ctx, "classpath*:application*.properties");
    }

    public static ISimpleConfig of(String name) {
        // Returns null when no source produced that name.
        return ref().confs.get(name);
    }


    public static int getInt(String key, int defaultValue) {
        String value = getStr(key);
        // StringUtils.isBlank makes empty and whitespace-only values fall back to defaultValue;
        // any other value must parse as an int.
        return StringUtils.isBlank(value) ? defaultValue : Integer.valueOf(value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }


    public static String getStr(String key) {
        return get(key, StringUtils.EMPTY).toString();
    }


    public static String getStr(String key, String defaultValue) {
        // defaultValue must not be null, because for an absent key toString is called on it.
        return get(key, defaultValue).toString();
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        // Unlike getInt, this checks only for length zero, so a whitespace-only value reaches
        // Long.valueOf and throws NumberFormatException.
        return getStr(key).length() == 0 ? defaultValue : Long.valueOf(getStr(key));
    }


    public static boolean getBol(String key, boolean defaultValue) {
        boolean value = getBol(key);
        return StringUtils.isBlank(getStr(key)) ? defaultValue : value;
    }

    public static boolean getBol(String key) {
        String value = getStr(key, "0");
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public static Object get(String key, Object defaultValue) {
        Object value = null;
        // The first non-null value in configList order wins; if every source lacks the key,
        // defaultValue is returned.
        for (int i = 0; i < ref().configList.size(); i++) {
            value = ref().configList.get(i).get(key);
            if (null != value) {
                return value;
            }
        }
        return null == value ? defaultValue : value;
    }
}
