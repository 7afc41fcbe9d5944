/*
 * PSI element for a function call, grouped by parameter count: none, one, two, three, N, or a
 * concept function. Each getter is nullable, so callers test which one is set.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogFunctions extends PsiElement {

  @Nullable
  DialogFunction1Parameter getFunction1Parameter();

  @Nullable
  DialogFunction2Parameter getFunction2Parameter();

  @Nullable
  DialogFunction3Parameter getFunction3Parameter();

  @Nullable
  DialogFunctionConcept getFunctionConcept();

  @Nullable
  DialogFunctionNParameter getFunctionNParameter();

  @Nullable
  DialogFunctionNoParameter getFunctionNoParameter();

}
