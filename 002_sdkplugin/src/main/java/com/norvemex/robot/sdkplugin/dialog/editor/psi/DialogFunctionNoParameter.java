/*
 * PSI element whose two getters may each return null: a DialogFirstoptionalrule child and a
 * DialogFunction0Name child.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogFunctionNoParameter extends PsiElement {

  @Nullable
  DialogFirstoptionalrule getFirstoptionalrule();

  @Nullable
  DialogFunction0Name getFunction0Name();

}
