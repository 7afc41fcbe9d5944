/*
 * Syntax-tree element for a rule node. It wraps an ASTNode, sends a DialogVisitor to visitRule,
 * and offers three optional child lookups for DialogPrivate_, DialogSupertrigger and
 * DialogTrigger. Each lookup returns null when that child is absent.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogPrivate_;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogRule;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSupertrigger;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTrigger;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogRuleImpl extends ASTWrapperPsiElement implements DialogRule {

  public DialogRuleImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    // A null visitor throws IllegalArgumentException before visitRule is reached.
    if (visitor == null) reportNull(0);
    visitor.visitRule(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) reportNull(1);
    // Dialog visitors get the rule-specific callback. Every other visitor falls back to the
    // inherited accept.
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogPrivate_ getPrivate_() {
    // findChildByClass searches only the direct children and returns null when none matches, so
    // callers must check each of these getters for null.
    return findChildByClass(DialogPrivate_.class);
  }

  @Override
  @Nullable
  public DialogSupertrigger getSupertrigger() {
    return findChildByClass(DialogSupertrigger.class);
  }

  @Override
  @Nullable
  public DialogTrigger getTrigger() {
    return findChildByClass(DialogTrigger.class);
  }

    /**
     * errorCode is not read. Both accept overloads, codes 0 and 1, produce the same
     * IllegalArgumentException, naming parameter 'visitor' of DialogRuleImpl.accept.
     */
    private static void reportNull(int errorCode) {
        String errorMessage = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        String message = String.format(errorMessage, new Object[]{"visitor", "com/norvemex/robot/sdkplugin/dialog/editor/psi/impl/DialogRuleImpl", "accept"});
        RuntimeException runtimeException = new IllegalArgumentException(message);
        throw runtimeException;
    }
}
