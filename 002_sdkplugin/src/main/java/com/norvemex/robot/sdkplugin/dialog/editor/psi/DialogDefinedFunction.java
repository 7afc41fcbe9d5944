/*
 * PSI element for a defined function, giving its name, an expression and a parameter element, all
 * three declared non-null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DialogDefinedFunction extends PsiElement {

  @NotNull
  DialogDefinedFunctionName getDefinedFunctionName();

  @NotNull
  DialogExp getExp();

  @NotNull
  DialogNUnicodeParameter getNUnicodeParameter();

}
