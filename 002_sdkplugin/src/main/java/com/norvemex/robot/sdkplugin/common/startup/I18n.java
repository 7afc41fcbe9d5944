package com.norvemex.robot.sdkplugin.common.startup;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The plugin's messages, from the resource bundle {@code locales/PepperResourceBundle}.
 *
 */
public class I18n {

    public static final ResourceBundle resBundle = ResourceBundle.getBundle("locales/PepperResourceBundle");

    private I18n() {
    }

    /**
     * @param key a key of the resource bundle
     * @return the message of the key
     */
    public static String getString(String key) {
        return resBundle.getString(key);
    }

    /**
     * @param key  a key of the resource bundle
     * @param args the values of the message's {0}, {1}... parameters
     * @return the formatted message of the key
     */
    public static String format(String key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
