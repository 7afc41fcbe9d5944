/*
 * PSI node whose single DialogExp child is declared never null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DialogRobotAnswer extends PsiElement {

  @NotNull
  DialogExp getExp();

}
