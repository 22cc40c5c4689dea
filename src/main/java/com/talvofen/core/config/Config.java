/*
 * Gives read access to one properties source. The Properties constructor copies every key into a
 * concurrent map of strings and reads module.idx as the ranking index. All typed getters go
 * through getStr, which turns a missing key into the given default.
 */
package com.talvofen.core.config;

import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class Config implements ISimpleConfig {
    public static final String MODULE_IDX = "module.idx";

    /**
     * Ranking used by AbstractConfigManager.sort, where lower values come first; it is
     * Integer.MAX_VALUE when module.idx is absent.
     */
    private int index;
    private String name;
    /**
     * Filled only by the Properties constructor or by setDatas; with the other constructors, get
     * fails until setDatas is called.
     */
    private ConcurrentMap<String, Object> datas;
    private Properties                      properties;

    public Config() {
    }

    public Config(String name) {
        this.name = name;
    }

    public Config(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
        init();
    }

    private void init() {
        // A non-numeric module.idx throws NumberFormatException out of the constructor.
        index = Integer.valueOf(properties.getProperty(MODULE_IDX, "" + Integer.MAX_VALUE));
        datas = new ConcurrentHashMap<>(properties.keySet().size());
        properties.keySet().forEach(key -> datas.put(key.toString(), properties.getProperty(key.toString())));
    }

    @Override
    public Object get(String key) {
        return datas.get(key);
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // A missing key and an empty value both give defaultValue. Anything else must parse as an
        // int, so " 5" or "abc" throws NumberFormatException.
        return getStr(key).length() == 0 ? defaultValue : Integer.valueOf(getStr(key));
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return getStr(key).length() == 0 ? defaultValue : Long.valueOf(getStr(key));
    }

    @Override
    public String getStr(String key) {
        return getStr(key, "");
    }

    @Override
    public String getStr(String key, String defaultValue) {
        Object o = get(key);
        if (null == o)
            return defaultValue;
        else
            return o.toString();
    }

    @Override
    public boolean getBol(String key) {
        // A missing key reads as "0", so the result is false. Only "true" in any letter case, or
        // exactly "1", counts as true.
        String s = getStr(key, "0");
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    @Override
    public void set(Object key, Object value) {
        // Config is read-only through this interface; every call throws.
        throw new IllegalAccessError("This method is not supported!");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConcurrentMap getDatas() {
        return datas;
    }

    public void setDatas(ConcurrentMap datas) {
        this.datas = datas;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
