package com.talvofen.core.config;

/**
 * Typed reads over IConfig. In Config, a missing or empty key yields the default: 0 for numbers,
 * "" for strings.
 */
public interface ISimpleConfig extends IConfig {


    /**
     * 获取指定的key的值
     *
     * @param key
     * @return
     */

    int getInt(String key);


    /**
     * 获取指定的key的值
     *
     * @param key
     * @param defaultValue
     * @return
     */
    int getInt(String key, int defaultValue);

    /**
     * 获取指定的key的值
     *
     * @param key
     * @return
     */
    long getLong(String key);

    /**
     * 获取指定的key的值
     *
     * @param key
     * @param defaultValue
     * @return
     */
    long getLong(String key, long defaultValue);

    /**
     * 获取指定的key的值
     *
     * @param key
     * @return
     */
    String getStr(String key);

    /**
     * 获取指定的key的值
     *
     * @param key
     * @param defaultValue
     * @return
     */
    String getStr(String key, String defaultValue);


    /**
     * True only for "true" in any case or "1".
     */
    boolean getBol(String key);

}
