// Stand-in for the IntelliJ Platform's PropertiesComponent: application-wide values kept in a properties file,
// <idea.config.path>/options/properties.properties (the system property idea.config.path points it elsewhere).
package com.intellij.ide.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class PropertiesComponent {

    private static PropertiesComponent instance;

    private final File file;
    private final Properties values = new Properties();

    private PropertiesComponent(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static synchronized PropertiesComponent getInstance() {
        String configPath = System.getProperty("idea.config.path",
                System.getProperty("user.home") + File.separator + ".config" + File.separator + "RobotSdkPluginIDE");
        File file = new File(configPath, "options" + File.separator + "properties.properties");
        // A fresh instance, loaded from disk, replaces the cached one whenever idea.config.path
        // points to another file; the platform keeps one application-wide instance.
        if (instance == null || !instance.file.equals(file)) {
            instance = new PropertiesComponent(file);
        }
        return instance;
    }

    public synchronized String getValue(String name) {
        return values.getProperty(name);
    }

    public synchronized String getValue(String name, String defaultValue) {
        return values.getProperty(name, defaultValue);
    }

    public synchronized boolean getBoolean(String name, boolean defaultValue) {
        String value = values.getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public synchronized void setValue(String name, String value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.setProperty(name, value);
        }
        // Every change rewrites the file at once and throws on a write failure, unlike the
        // platform, which persists these values through its settings storage.
        save();
    }

    public void setValue(String name, boolean value) {
        setValue(name, String.valueOf(value));
    }

    public synchronized void unsetValue(String name) {
        values.remove(name);
        save();
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
