/*
 * PSI element for a two-parameter concept function, giving its name and a value, both declared
 * non-null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DialogConceptFunc2Param extends PsiElement {

  @NotNull
  DialogConceptFunc2ParamName getConceptFunc2ParamName();

  @NotNull
  DialogValue getValue();

}
