/*
 * PSI node whose DialogRobotAnswer, DialogRobotQuery and DialogSubrules children are each declared
 * never null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DialogSupertrigger extends PsiElement {

  @NotNull
  DialogRobotAnswer getRobotAnswer();

  @NotNull
  DialogRobotQuery getRobotQuery();

  @NotNull
  DialogSubrules getSubrules();

}
