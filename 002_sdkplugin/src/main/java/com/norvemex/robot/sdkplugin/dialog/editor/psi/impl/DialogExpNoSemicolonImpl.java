package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogElementNoSemicolon;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpNoSemicolon;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogExpNoSemicolonImpl extends ASTWrapperPsiElement implements DialogExpNoSemicolon {

  public DialogExpNoSemicolonImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitExpNoSemicolon(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<DialogElementNoSemicolon> getElementNoSemicolonList() {
    List<DialogElementNoSemicolon> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, DialogElementNoSemicolon.class);
    return _list;
  }

}
