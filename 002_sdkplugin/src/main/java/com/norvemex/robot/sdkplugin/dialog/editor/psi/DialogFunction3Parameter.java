/*
 * PSI element for a three-parameter function call, giving its name and a non-null list of skin
 * parameter elements.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DialogFunction3Parameter extends PsiElement {

  @NotNull
  DialogFunction3ParameterName getFunction3ParameterName();

  @NotNull
  List<DialogSkinParameters> getSkinParametersList();

}
