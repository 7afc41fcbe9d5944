/*
 * PSI node whose DialogUnicodeParameter children come as a never-null, possibly empty list.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DialogNUnicodeParameter extends PsiElement {

  @NotNull
  List<DialogUnicodeParameter> getUnicodeParameterList();

}
