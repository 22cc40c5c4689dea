package com.talvofen.core.config;

/**
 * Key-value access. Config rejects set, so it is read-only there.
 */
public interface IConfig {

    /**
     * 获取指定key的值
     *
     * @param key
     * @return
     */
    Object get(String key);

    /**
     * 设置指定的key的值
     *
     * @param key
     * @param value
     */
    void set(Object key, Object value);


}
