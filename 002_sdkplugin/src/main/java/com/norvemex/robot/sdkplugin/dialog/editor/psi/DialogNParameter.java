/*
 * PSI node whose DialogParameter children come as a never-null, possibly empty list.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DialogNParameter extends PsiElement {

  @NotNull
  List<DialogParameter> getParameterList();

}
