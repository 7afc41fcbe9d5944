// Stand-in for the IntelliJ Platform's StringUtil.
package com.intellij.openapi.util.text;

public class StringUtil {

    public static String escapeXmlEntities(String text) {
        // Apostrophes stay as they are, unlike IntelliJ, which escapes them too.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
