/*
 * Exposes a parsed basic-rule node of the dialog grammar as a PSI element whose content is drawn
 * from several optional child kinds, such as a comment, concept, rule, proposal or skin rule. Each
 * getter searches the node's direct children for its type and yields null when that kind is
 * absent, so a caller can test each getter for null to learn which kinds are present. Visiting
 * goes to visitBasicRule for dialog visitors and to the base class otherwise.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogBasicRule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogComment;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConcept;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDefinedFunction;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDescription;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDynamic;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogPronunciation;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogProposal;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRecover;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSkinrule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogBasicRuleImpl extends ASTWrapperPsiElement implements DialogBasicRule {

  public DialogBasicRuleImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitBasicRule(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-dialog visitors take the base element's generic path, so plain PSI visitors still work
    // on this node.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogComment getComment() {
    // Returns the first direct child of this type, or null when there is none; grandchildren are
    // not searched.
    return findChildByClass(DialogComment.class);
  }

  @Override
  @Nullable
  public DialogConcept getConcept() {
    return findChildByClass(DialogConcept.class);
  }

  @Override
  @Nullable
  public DialogDefinedFunction getDefinedFunction() {
    return findChildByClass(DialogDefinedFunction.class);
  }

  @Override
  @Nullable
  public DialogDescription getDescription() {
    return findChildByClass(DialogDescription.class);
  }

  @Override
  @Nullable
  public DialogDynamic getDynamic() {
    return findChildByClass(DialogDynamic.class);
  }

  @Override
  @Nullable
  public DialogPronunciation getPronunciation() {
    return findChildByClass(DialogPronunciation.class);
  }

  @Override
  @Nullable
  public DialogProposal getProposal() {
    return findChildByClass(DialogProposal.class);
  }

  @Override
  @Nullable
  public DialogRecover getRecover() {
    return findChildByClass(DialogRecover.class);
  }

  @Override
  @Nullable
  public DialogRule getRule() {
    return findChildByClass(DialogRule.class);
  }

  @Override
  @Nullable
  public DialogSkinrule getSkinrule() {
    // Like every getter in this class, a missing child yields null rather than failing, unlike the
    // not-null lookups used where a child is required.
    return findChildByClass(DialogSkinrule.class);
  }

}
