// Stand-in for IntelliJ's ItemPresentation: the text and icon a node is shown with.
package com.intellij.navigation;

import javax.swing.Icon;

public interface ItemPresentation {

    String getPresentableText();

    String getLocationString();

    Icon getIcon(boolean unused);
}
