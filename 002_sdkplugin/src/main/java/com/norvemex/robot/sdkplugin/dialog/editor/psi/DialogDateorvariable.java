/*
 * PSI element holding either a date or a variable; both getters are nullable, so callers check
 * each.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogDateorvariable extends PsiElement {

  @Nullable
  DialogDate getDate();

  @Nullable
  DialogVariable getVariable();

}
