/*
 * Keeps file metadata for AssetsUtil.store in one map under lower-case, header-style keys, with
 * typed getters and setters that cast on read.
 */
package com.talvofen.core.assets;

import java.util.HashMap;
import java.util.Map;

public class AssetsMeta {

    /**
     * getMetadata returns this map itself, so changes made by callers show through the typed
     * getters; a value of the wrong type under a key makes its getter throw ClassCastException.
     */
    private Map<String, Object> metadata = new HashMap<>(4);

    public void setContentLength(Long value) {
        metadata.put("content-length", value);
    }

    public Long getContentLenth() {
        return (Long) metadata.get("content-length");
    }

    public String getContentType() {
        return (String) metadata.get("content-type");
    }

    public void setContentType(String value) {
        metadata.put("content-type", value);
    }

    /**
     * No setter writes date, so it can only be set through the map from getMetadata.
     */
    public String getDate() {
        return (String) metadata.get("date");
    }

    public String getContentEncoding() {
        return (String) metadata.get("content-encoding");
    }

    public void setContentEncoding(String value) {
        metadata.put("content-encoding", value);
    }

    public String getContentSuffix() {
        return (String) metadata.get("x-content-suffix");
    }

    public void setContentSuffix(String value) {
        metadata.put("x-content-suffix", value);
    }

    public void setContentDisposition(String value) {
        metadata.put("content-disposition", value);
    }

    public String getContentDisposition() {
        return (String) metadata.get("content-disposition");
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void setBucket(String bucket) {
        metadata.put("bucket", bucket);
    }

    public String getBucket() {
        return (String) metadata.get("bucket");
    }
}
