// Stand-in for the IntelliJ Platform's UIUtil: the balloon icons, taken from the Swing look and feel.
package com.intellij.util.ui;

import javax.swing.Icon;
import javax.swing.UIManager;

public class UIUtil {

    public static Icon getBalloonInformationIcon() {
        return UIManager.getIcon("OptionPane.informationIcon");
    }

    public static Icon getBalloonErrorIcon() {
        return UIManager.getIcon("OptionPane.errorIcon");
    }
}
