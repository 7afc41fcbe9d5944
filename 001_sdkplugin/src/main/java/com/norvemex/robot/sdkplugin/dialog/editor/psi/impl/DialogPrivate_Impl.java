/*
 * Wraps one syntax-tree node of the dialog language as a PSI element whose four required children,
 * an expression, a robot answer, a rule property and subrules, are reached through typed getters.
 * Visitors enter through the generic accept, which hands dialog visitors to visitPrivate_ and all
 * others to the base class. A null visitor, or a null result from a child lookup, is passed to
 * reportNull, which throws.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExp;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogPrivate_;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRobotAnswer;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRuleProperty;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSubrules;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogPrivate_Impl extends ASTWrapperPsiElement implements DialogPrivate_ {

  public DialogPrivate_Impl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitPrivate_(this);
  }

  /**
   * Never returns normally: the index picks both the exception type and the message.
   */
  private static void reportNull(int i) {
    // indexes 2 and up stand for the getters' return values, in declaration order
    if (i >= 2) {
      // Index i maps to methodNames[i - 2], so valid getter indexes run from 2 to 5; for example
      // reportNull(4) names getRuleProperty.
      String[] methodNames = {"getExp", "getRobotAnswer", "getRuleProperty", "getSubrules"};
      String exMessage = String.format("@NotNull method %s.%s must not return null", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogPrivate_Impl", methodNames[i - 2]);
      throw new IllegalStateException(exMessage);
    }
    // Indexes 0 and 1 both come from the accept overloads, so both report the visitor parameter of
    // accept.
    String exMessage = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogPrivate_Impl", "accept");
    throw new IllegalArgumentException(exMessage);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Only dialog visitors reach visitPrivate_; any other PsiElementVisitor gets the base class's
    // handling.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogExp getExp() {
    // Looks up the child of type DialogExp; getRobotAnswer, getRuleProperty and getSubrules repeat
    // this with reportNull indexes 3 to 5.
    DialogExp temp = findNotNullChildByClass(DialogExp.class);
    if (temp == null) {
      reportNull(2);
    }
    return temp;
  }

  @Override
  @NotNull
  public DialogRobotAnswer getRobotAnswer() {
    DialogRobotAnswer temp = findNotNullChildByClass(DialogRobotAnswer.class);
    if (temp == null) {
      reportNull(3);
    }
    return temp;
  }

  @Override
  @NotNull
  public DialogRuleProperty getRuleProperty() {
    DialogRuleProperty temp = findNotNullChildByClass(DialogRuleProperty.class);
    if (temp == null) {
      reportNull(4);
    }
    return temp;
  }

  @Override
  @NotNull
  public DialogSubrules getSubrules() {
    DialogSubrules temp = findNotNullChildByClass(DialogSubrules.class);
    if (temp == null) {
      reportNull(5);
    }
    return temp;
  }

}
