/*
 * PSI element for a one-parameter function call, giving its name and its expression argument, both
 * non-null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DialogFunction1Parameter extends PsiElement {

  @NotNull
  DialogExp getExp();

  @NotNull
  DialogFunction1Name getFunction1Name();

}
