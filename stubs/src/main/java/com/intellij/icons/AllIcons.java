// Stand-in for the IntelliJ Platform's AllIcons: the platform's own icons.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.UIManager;

public class AllIcons {

    public static class General {
        public static final Icon ArrowRight = UIManager.getIcon("Tree.collapsedIcon");
        public static final Icon ArrowDown = UIManager.getIcon("Tree.expandedIcon");
    }
}
