// Stand-in for the IntelliJ Platform's PsiFile: the parsed form of a file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile {

    VirtualFile getVirtualFile();
}
