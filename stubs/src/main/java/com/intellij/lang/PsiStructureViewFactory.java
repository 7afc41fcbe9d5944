// Stand-in for IntelliJ's PsiStructureViewFactory: gives the structure view builder of a language's files.
package com.intellij.lang;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.psi.PsiFile;

public interface PsiStructureViewFactory {

    StructureViewBuilder getStructureViewBuilder(PsiFile psiFile);
}
