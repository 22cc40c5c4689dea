/*
 * Holds where a stored file ended up. The key is fixed when the object is built, while url and
 * realPath are filled in afterwards through the setters, so both stay null until they are set.
 */
package com.talvofen.core.assets;

/**
 * Where AssetsUtil.store put a file: its key, its url and its path on disk.
 */
public class AssetsResult {
    private final String key;
    private String url;
    private String realPath;

    public AssetsResult(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }
}
