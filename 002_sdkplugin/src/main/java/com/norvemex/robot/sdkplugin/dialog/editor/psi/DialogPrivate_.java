/*
 * PSI node whose DialogExp, DialogRobotAnswer, DialogRuleProperty and DialogSubrules children are
 * each declared never null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface DialogPrivate_ extends PsiElement {

  @NotNull
  DialogExp getExp();

  @NotNull
  DialogRobotAnswer getRobotAnswer();

  @NotNull
  DialogRuleProperty getRuleProperty();

  @NotNull
  DialogSubrules getSubrules();

}
