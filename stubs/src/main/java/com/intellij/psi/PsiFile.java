// Stand-in for IntelliJ's PsiFile: the PSI element of a whole file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiElement {

    VirtualFile getVirtualFile();

    /** The file this one is a copy of (for completion), or itself. */
    PsiFile getOriginalFile();
}
