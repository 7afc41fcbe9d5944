/*
 * Wraps a syntax tree node that groups a run of unquoted expression content pieces and exposes
 * them as a list. A DialogVisitor goes to visitExpContentNoQuoteList and other visitors go to the
 * superclass.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpContentNoQuote;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpContentNoQuoteList;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogExpContentNoQuoteListImpl extends ASTWrapperPsiElement implements DialogExpContentNoQuoteList {
  public DialogExpContentNoQuoteListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitExpContentNoQuoteList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<DialogExpContentNoQuote> getExpContentNoQuoteList() {
    // Only direct children are scanned, so three pieces give a three-element list in source order,
    // and a node with none gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DialogExpContentNoQuote.class);
  }

}
