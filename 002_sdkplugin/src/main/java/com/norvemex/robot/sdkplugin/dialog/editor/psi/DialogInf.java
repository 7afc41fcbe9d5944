/*
 * PSI node with a never-null, possibly empty list of DialogDate children and an optional
 * DialogValue and DialogVariable.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DialogInf extends PsiElement {

  @NotNull
  List<DialogDate> getDateList();

  @Nullable
  DialogValue getValue();

  @Nullable
  DialogVariable getVariable();

}
