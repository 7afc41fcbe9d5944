/*
 * PSI element for a supertrigger node of the dialog language: it wraps the parsed AST node and
 * exposes its answer, query and subrules children as typed elements, while accept routes visitors
 * to the matching callback.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRobotAnswer;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRobotQuery;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSubrules;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSupertrigger;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;

public class DialogSupertriggerImpl extends ASTWrapperPsiElement implements DialogSupertrigger {
  public DialogSupertriggerImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitSupertrigger(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dialog-aware visitors get the specific visitSupertrigger callback; any other visitor falls
    // back to the base class's generic element handling.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public DialogRobotAnswer getRobotAnswer() {
    // Each getter takes the first child of the requested PSI class and treats its absence as an
    // error instead of returning null, so it relies on the parser building all three children.
    return this.findNotNullChildByClass(DialogRobotAnswer.class);
  }

  @Override
  @NotNull
  public DialogRobotQuery getRobotQuery() {
    return this.findNotNullChildByClass(DialogRobotQuery.class);
  }

  @Override
  @NotNull
  public DialogSubrules getSubrules() {
    return this.findNotNullChildByClass(DialogSubrules.class);
  }
}
