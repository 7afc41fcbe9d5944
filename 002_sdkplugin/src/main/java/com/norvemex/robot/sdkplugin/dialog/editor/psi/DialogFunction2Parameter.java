/*
 * PSI element for a two-parameter function call, giving its name, a word parameter and a value,
 * all three declared non-null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DialogFunction2Parameter extends PsiElement {

  @NotNull
  DialogFunction2ParameterName getFunction2ParameterName();

  @NotNull
  DialogValue getValue();

  @NotNull
  DialogWordParameter getWordParameter();

}
