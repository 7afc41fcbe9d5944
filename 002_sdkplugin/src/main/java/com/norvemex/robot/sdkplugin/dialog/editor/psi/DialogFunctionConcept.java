/*
 * PSI element for a concept function: a clear-concept call, a two-parameter concept function or an
 * is-in-concept check, each getter nullable.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogFunctionConcept extends PsiElement {

  @Nullable
  DialogClearConceptFunc getClearConceptFunc();

  @Nullable
  DialogConceptFunc2Param getConceptFunc2Param();

  @Nullable
  DialogIsInConceptFunc getIsInConceptFunc();

}
