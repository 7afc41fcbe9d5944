/*
 * PSI element for a concept, giving its name and its robot answer, both declared non-null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DialogConcept extends PsiElement {

  @NotNull
  DialogConceptName getConceptName();

  @NotNull
  DialogRobotAnswer getRobotAnswer();

}
