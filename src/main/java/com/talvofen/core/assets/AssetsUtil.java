/*
 * Stores uploaded streams as files under a per-bucket directory. store builds a path from a date
 * folder and a random name with the upload's suffix, and writes the stream there. It returns that
 * path as the key, together with an /assets URL and the absolute path, or INTERNAL_SERVER_ERROR on
 * I/O failure. Bucket directories come from configuration, and assetsStatics lists the two roots
 * as file: locations.
 */
package com.talvofen.core.assets;

import com.talvofen.core.config.ConfigManager;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ContentDisposition;

import static com.talvofen.supports.lib.Error.INTERNAL_SERVER_ERROR;

/**
 * 跟文件IO访问相关的函数
 */
public class AssetsUtil {
    /**
     * Configuration keys are this prefix plus the bucket name, for example
     * assets.file.storage.bucket.temp.
     */
    public static final String prefix = "assets.file.storage.bucket.";
    public static final String ASSETS = prefix + "assets";
    public static final String TEMP = prefix + "temp";

    private static FastDateFormat df = FastDateFormat.getInstance("yyyyMMdd");
    private static final Logger logger = LoggerFactory.getLogger(AssetsUtil.class);


    public static F.Either<AssetsResult, Error> store(InputStream inputStream, AssetsMeta meta) {
        try {
            // The key is the current yyyyMMdd folder, a slash and the generated name.
            String path = getPath(nextMetaId(meta));
            // copyInputStreamToFile creates missing parent directories and overwrites an existing
            // file.
            File file = new File(bucketDir(meta.getBucket()), path);
            FileUtils.copyInputStreamToFile(inputStream, file);
            //先写到静态文件的路径里
            AssetsResult result = new AssetsResult(path);
            result.setUrl("/assets/" + result.getKey());
            // rootPath resolves the same bucket directory to its canonical form and creates it if
            // it is absent.
            result.setRealPath(rootPath(meta.getBucket()) + File.separator + result.getKey());
            return F.Either.Left(result);
        } catch (IOException e) {
            logger.error("文件存储异常", e);
            return F.Either.Right(INTERNAL_SERVER_ERROR);
        }
    }

    // the temp bucket has its own directory, every other bucket uses the assets directory
    private static String bucketDir(String bucket) {
        bucket = prefix + bucket;
        if (bucket.equalsIgnoreCase(TEMP)) {
            return ConfigManager.getStr(TEMP, "temp");
        }
        return ConfigManager.getStr(ASSETS, "workspace");
    }

    public static String getPath(String name) {
        String dateStr = df.format(new Date());
        return dateStr + "/" + name;
    }

    /**
     * 文件后缀
     */
    public static String suffix(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        // dot > 0 rejects names without a dot and names that start with one, so .bashrc gives
        // null. The suffix is lower-cased and cut to 8 characters, so Archive.TARGZIPPED gives
        // targzipp.
        int dot = name.lastIndexOf(".");
        String suffix = null;
        if (dot > 0) {
            suffix = name.substring(dot + 1, name.length()).toLowerCase();
            if (suffix.length() > 8) {
                suffix = suffix.substring(0, 8);
            }
        }
        return suffix;
    }

    /**
     * 唯一的key
     */
    public static String nextMetaId(AssetsMeta meta) {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        // A Content-Disposition header value gives the suffix of its filename parameter, a plain
        // file name its own suffix. A missing or dotless value gives a bare 32-character name.
        String disposition = meta.getContentDisposition();
        // For example, attachment; filename="Report.PDF" yields the suffix pdf.
        String ext = suffix(StringUtils.contains(disposition, ";") && StringUtils.contains(disposition, "filename")
                ? ContentDisposition.parse(disposition).getFilename() : disposition);
        return StringUtils.isNotBlank(ext) ? uuid + "." + ext : uuid;
    }


    /**
     * 静态文件目录
     */
    public static String[] assetsStatics() {
        // This calls rootPath, so listing the locations also creates both directories.
        return new String[]{
                "file:" + rootPath("assets") + File.separator
                , "file:" + rootPath("temp") + File.separator
        };
    }

    private static String rootPath(String bucket) {
        try {
            File dir = new File(bucketDir(bucket));
            // forceMkdir throws when the path exists as a plain file, which ends in the null below
            // after logging.
            FileUtils.forceMkdir(dir);
            if (!(dir.exists() && dir.isDirectory())) {
                return null;
            }
            return dir.getCanonicalPath();
        } catch (IOException e) {
            logger.error("获取资源文件根目录异常", e);
        }
        return null;
    }


}
