package com.norvemex.robot.sdkplugin.common.util;

import org.w3c.dom.Document;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Facts about the plugin itself.
 *
 */
public class PepperPluginUtil {

    private static final String PLUGIN_DESCRIPTOR = "/META-INF/plugin.xml";

    private PepperPluginUtil() {
    }

    /**
     * @return the plugin's version, as its descriptor gives it, or null if it cannot be read
     */
    public static String getVersion() {
        try (InputStream in = PepperPluginUtil.class.getResourceAsStream(PLUGIN_DESCRIPTOR)) {
            Document descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            return descriptor.getElementsByTagName("version").item(0).getTextContent().trim();
        } catch (Exception e) {
            Console.error(e);
            return null;
        }
    }
}
