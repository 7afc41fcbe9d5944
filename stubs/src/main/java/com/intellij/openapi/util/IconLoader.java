// Stand-in for the IntelliJ Platform's IconLoader: loads icons from the class path.
package com.intellij.openapi.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.net.URL;

public class IconLoader {

    public static Icon getIcon(String path) {
        Icon icon = findIcon(path);
        if (icon == null) {
            System.out.println("Icon not found: " + path);
        }
        return icon;
    }

    /**
     * A relative path is looked up next to this class, unlike IntelliJ, which resolves it against
     * the caller's class.
     */
    public static Icon findIcon(String path) {
        return findIcon(IconLoader.class.getResource(path));
    }

    public static Icon findIcon(URL url) {
        return url == null ? null : new ImageIcon(url);
    }
}
