/*
 * PSI element for an assignment, exposing its variable, equal sign and value, each declared
 * non-null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DialogAffectation extends PsiElement {

  @NotNull
  DialogEqualSign getEqualSign();

  @NotNull
  DialogValue getValue();

  @NotNull
  DialogVariable getVariable();

}
