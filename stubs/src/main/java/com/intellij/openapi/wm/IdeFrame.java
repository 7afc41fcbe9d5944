// Stand-in for IntelliJ's IdeFrame: the window of an open project.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface IdeFrame {

    Project getProject();
}
