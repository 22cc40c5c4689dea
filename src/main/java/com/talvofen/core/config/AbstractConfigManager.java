/*
 * Collects properties sources into named Config objects and orders them by precedence. load reads
 * every classpath resource matching a pattern and sorts them by each Config's index. It then puts
 * the file named by the config.file system property and the files in the local conf directory in
 * front, and finally fills the name map. Two structures are shared: configList, whose position 0
 * is the highest-precedence source, and confs, which maps each derived name to the earliest Config
 * in that list bearing it.
 */
package com.talvofen.core.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

public abstract class AbstractConfigManager {

    private static final Logger logger = LoggerFactory.getLogger(AbstractConfigManager.class);

    protected static final String DEFAULT           = "default";
    /**
     * Name-to-Config lookup built by initAll; where two sources share a name, the one earlier in
     * configList is kept.
     */
    protected ConcurrentMap<String, Config> confs   = new ConcurrentHashMap<>(5);
    /**
     * Precedence order used by lookups: local files first, then classpath resources in ascending
     * index.
     */
    protected List<Config> configList               = new ArrayList<>(5);

    protected void load(ApplicationContext ctx, String scanConfig) {
        try {
            Resource[] resources = ctx.getResources(scanConfig);
            for (Resource resource : resources) {
                logger.debug(String.format("Loading config file ,fileName %s",
                        resource.getFilename()));
                configList.add(new Config(getCfgName(resource.getFilename()),
                        PropertiesLoaderUtils.loadProperties(resource)));
            }
            // Sorting must happen before prepending, so local files stay ahead of classpath
            // resources whatever module.idx values those carry.
            sort();
            prependLocalConfigs();
            initAll();
        } catch (Exception e) {
            logger.error("Load config file error!", e);
        }
    }

    private void prependLocalConfigs() {
        List<Config> finalList = loadLocalConfigs();
        finalList.addAll(configList);
        configList = finalList;
    }

    private List<Config> loadLocalConfigs() {
        // A file named by the config.file system property gets index 0, ahead of the conf
        // directory files, which follow with 1, 2 and so on. These indices replace any module.idx
        // the files set.
        String configFile = System.getProperty("config.file");
        int index = 0;
        List<Config> configs = new ArrayList<>(2);
        if (configFile != null) {
            File file = new File(configFile);
            if (file.exists() && !file.isDirectory()) {
                Config config = loadConfigFile(file);
                config.setIndex(index++);
                configs.add(config);
                logger.debug(
                        String.format("Loading config file in system property,fileName %s", configFile));
            }
        }
        final File confDir = new File("conf");
        if (confDir.exists() && confDir.isDirectory()) {
            // File.listFiles gives no guaranteed order, so the order among several conf files
            // follows the file system. Each file is parsed as Java properties whatever its
            // extension.
            File[] files = confDir.listFiles(f -> f.getName().endsWith(".properties") ||
                    f.getName().endsWith(".conf") || f.getName().endsWith(".json"));
            for (File confFile : files) {
                Config config = loadConfigFile(confFile);
                config.setIndex(index++);
                configs.add(config);
                logger.debug(String.format("Loading config file in conf ,fileName %s",
                        confFile.getName()));
            }
        }
        return configs;
    }

    private Config loadConfigFile(File file) {
        InputStream stream = null;
        try {
            Properties properties = new Properties();
            stream = new FileInputStream(file);
            properties.load(stream);
            return new Config(getCfgName(file.getName()), properties);
        } catch (IOException e) {
            // Read failures surface as unchecked exceptions, which load catches and logs.
            throw new RuntimeException("Load config error!", e);
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // A close failure also becomes an unchecked exception, and because it is
                    // thrown from finally it replaces the return value or any earlier exception.
                    throw new RuntimeException("Close config io errro!", e);
                }
            }
        }
    }

    protected void initAll() {
        if (null == configList) {
            return;
        }
        // Walking from the end puts earlier entries last, so they win. With
        // conf/app-dev.properties at position 0 and a classpath application-dev.properties at
        // position 3, both named dev, confs holds the conf one.
        for (int i = (configList.size() - 1); i >= 0; i--)
            confs.put(configList.get(i).getName(), configList.get(i));
    }

    /**
     * Drops the extension after the last dot and returns the second dash-separated segment, or
     * default when there is no dash. application-dev.properties gives dev, a-b-c.conf gives b, and
     * application.properties gives default. A name with no dot makes substring throw.
     */
    protected String getCfgName(String fileName) {
        fileName = fileName.substring(0, fileName.lastIndexOf("."));
        String[] splits = fileName.split("-");
        if (splits.length > 1)
            return splits[1];
        return DEFAULT;
    }

    public void sort() {
        // Ascending by index, so a lower module.idx ranks higher. List.sort is stable, so files
        // without module.idx, all at Integer.MAX_VALUE, keep their resource order.
        configList.sort((o1, o2) -> {
            if (o1.getIndex() > o2.getIndex()) {
                return 1;
            } else if (o1.getIndex() < o2.getIndex()) {
                return -1;
            }
            return 0;
        });
    }

}
