// Stand-in for the IntelliJ Platform's BrowserUtil: prints the address and opens it in the desktop's browser when there is one.
package com.intellij.ide;

import java.awt.Desktop;
import java.net.URI;

public class BrowserUtil {

    public static void browse(String url) {
        System.out.println("Browse: " + url);
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            }
        } catch (Exception e) {
            System.out.println("No browser: " + e.getMessage());
        }
    }
}
