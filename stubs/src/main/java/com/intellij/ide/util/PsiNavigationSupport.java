// Stand-in for IntelliJ's PsiNavigationSupport: goes to an offset of a file (here, by printing where).
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public class PsiNavigationSupport {

    private static final PsiNavigationSupport INSTANCE = new PsiNavigationSupport();

    public static PsiNavigationSupport getInstance() {
        return INSTANCE;
    }

    public Navigatable createNavigatable(Project project, VirtualFile file, int offset) {
        // This stub only prints the target; IntelliJ opens the file at the offset.
        return requestFocus -> System.out.println("Navigate: " + file.getPath() + " at offset " + offset);
    }
}
