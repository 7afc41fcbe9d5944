/*
 * PSI element for a basic rule, with nullable getters for a comment, concept, defined function,
 * description, dynamic, pronunciation, proposal, recover, rule or skinrule child; callers test
 * which one is non-null.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogBasicRule extends PsiElement {

  @Nullable
  DialogComment getComment();

  @Nullable
  DialogConcept getConcept();

  @Nullable
  DialogDefinedFunction getDefinedFunction();

  @Nullable
  DialogDescription getDescription();

  @Nullable
  DialogDynamic getDynamic();

  @Nullable
  DialogPronunciation getPronunciation();

  @Nullable
  DialogProposal getProposal();

  @Nullable
  DialogRecover getRecover();

  @Nullable
  DialogRule getRule();

  @Nullable
  DialogSkinrule getSkinrule();

}
