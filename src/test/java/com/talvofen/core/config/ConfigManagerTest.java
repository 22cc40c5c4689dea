/*
 * Tests loading and lookup of properties in the shared ConfigManager. The cases cover which
 * sources override the classpath, how MODULE_IDX orders config sets, how names come from file
 * names and how defaults apply. Because init and the tests change the manager's configList and
 * confs, each test copies both first and puts them back afterwards.
 */
package com.talvofen.core.config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.GenericApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigManagerTest {

    private final ConfigManager manager = ConfigManager.ref();
    private List<Config> savedList;
    private Map<String, Config> savedConfs;

    @BeforeEach
    void save() {
        // Copies are kept, so changes made through the live list or map during a test do not reach
        // the saved state.
        savedList = new ArrayList<>(manager.configList);
        savedConfs = new HashMap<>(manager.confs);
    }

    @AfterEach
    void restore() {
        // The list field is reassigned, but confs is refilled in place, so anything holding that
        // map sees the restored entries.
        manager.configList = savedList;
        manager.confs.clear();
        manager.confs.putAll(savedConfs);
    }

    private static Config config(String name, String... keyValues) {
        Properties properties = new Properties();
        // keyValues come as key, value pairs; an odd count reads past the end of the array and
        // throws.
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return new Config(name, properties);
    }

    @Test
    void configFileAndConfDirWinOverTheClasspath(@TempDir File dir) throws Exception {
        File configFile = new File(dir, "mine.properties");
        FileUtils.writeStringToFile(configFile, "example.greeting=From config.file\n", StandardCharsets.UTF_8);
        File confDir = new File("conf");
        File confFile = new File(confDir, "local.properties");
        FileUtils.writeStringToFile(confFile, "assets.file.storage.tmp=from-conf\n", StandardCharsets.UTF_8);
        // config.file names an extra properties file, and conf/local.properties in the working
        // directory is also read. Both are removed right after init and before the asserts, so
        // passing shows the values were taken in during init.
        System.setProperty("config.file", configFile.getPath());
        try {
            manager.init(new GenericApplicationContext());
        } finally {
            System.clearProperty("config.file");
            confFile.delete();
            confDir.delete();
        }
        // The classpath greeting is Hello, so From config.file can only come from the config.file
        // source.
        assertEquals("From config.file", ConfigManager.getStr("example.greeting"));
        assertEquals("from-conf", ConfigManager.getStr("assets.file.storage.tmp"));
    }

    @Test
    void moduleIdxOrdersTheFiles() {
        AbstractConfigManager configs = new AbstractConfigManager() {
        };
        // Added in the order none, late (7), early (2): sort puts ascending MODULE_IDX first and a
        // set without it last.
        configs.configList.addAll(Arrays.asList(config("none"), config("late", Config.MODULE_IDX, "7"),
                config("early", Config.MODULE_IDX, "2")));
        configs.sort();
        assertEquals(Arrays.asList("early", "late", "none"),
                Arrays.asList(configs.configList.get(0).getName(), configs.configList.get(1).getName(), configs.configList.get(2).getName()));
    }

    @Test
    void namesComeFromTheFileName() {
        // The part after application- becomes the name, and the bare file is named default.
        assertEquals("dev", manager.getCfgName("application-dev.properties"));
        assertEquals("default", manager.getCfgName("application.properties"));
    }

    @Test
    void ofGivesTheNamedSet() throws Exception {
        manager.init(new GenericApplicationContext());
        assertEquals("Hello,", ConfigManager.of("default").getStr("example.greeting"));
        // A name with no loaded set gives null.
        assertNull(ConfigManager.of("dev"));
    }

    @Test
    void defaultsApplyOnlyToMissingKeys() {
        // Missing keys give the passed default, or 0 and false when no default is passed.
        assertEquals(7, ConfigManager.getInt("missing.key", 7));
        assertEquals(0, ConfigManager.getInt("missing.key"));
        assertEquals(8L, ConfigManager.getLong("missing.key", 8L));
        assertTrue(ConfigManager.getBol("missing.key", true));
        assertFalse(ConfigManager.getBol("missing.key"));
        // Added at the front of the list, a set holding feature.on=false makes that key present,
        // so its false wins over the default true; restore removes it again.
        manager.configList.add(0, config("flags", "feature.on", "false"));
        assertFalse(ConfigManager.getBol("feature.on", true));
    }
}
