/*
 * Creates empty scratch files under the configured tmp directory, which defaults to tmp, in one
 * folder per day. Each file is named by a hyphen-free UUID plus an optional suffix, and tmpFile
 * returns null when creation fails.
 */
package com.talvofen.core.assets;

import com.talvofen.core.config.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.FastDateFormat;

/**
 * 临时目录文件
 */
public final class Tmp {

    private static FastDateFormat df = FastDateFormat.getInstance("yyyyMMdd");

    public static final String prefix = "assets.file.storage.tmp";

    public static final String STORAGE_TMP = "tmp";

    public static File tmpDir() {
        return new File(ConfigManager.getStr(prefix, STORAGE_TMP));
    }

    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static File tmpFile() {
        return tmpFile(null);
    }

    public static File tmpFile(String suffix) {

        String dateStr = df.format(new Date());
        File dir = new File(tmpDir(), dateStr);
        File tmp = new File(dir, tmpName(suffix));
        try {
            FileUtils.forceMkdir(dir);
            // On a name clash, one fresh UUID name is drawn; the boolean returned by createNewFile
            // is not used.
            if (tmp.exists()) {
                tmp = new File(dir, tmpName(suffix));
            }
            tmp.createNewFile();
            return tmp;
        } catch (IOException e) {
            // creation failed, fall through to null
        }

        return null;
    }

    private static String tmpName(String suffix) {
        // The suffix is appended exactly as given, so it must include its dot; for example, ".xls"
        // gives <uuid>.xls.
        return uuid().concat(null != suffix ? suffix : "");
    }

    public static void main(String[] args) {
        tmpFile(".xls");
    }
}
