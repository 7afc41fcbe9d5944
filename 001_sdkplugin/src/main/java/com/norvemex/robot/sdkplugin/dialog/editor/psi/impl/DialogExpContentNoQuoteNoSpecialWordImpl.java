package com.norvemex.robot.sdkplugin.dialog.editor.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogAffectation;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogClear;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConcatenate;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogConceptUse;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogDiff;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogEgality;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogEscapequote;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogEvent;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExist;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpContentNoQuoteNoSpecialWord;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpOptional;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogExpOr;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogFunctions;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogInf;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogNotexist;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogOptionalwildcard;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogStore;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogSup;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTag;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTts;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVariable;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogVisitor;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogWildcard;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogWord;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogExpContentNoQuoteNoSpecialWordImpl extends ASTWrapperPsiElement implements DialogExpContentNoQuoteNoSpecialWord {

  public DialogExpContentNoQuoteNoSpecialWordImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DialogVisitor visitor) {
    visitor.visitExpContentNoQuoteNoSpecialWord(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DialogVisitor) accept((DialogVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public DialogAffectation getAffectation() {
    return findChildByClass(DialogAffectation.class);
  }

  @Override
  @Nullable
  public DialogClear getClear() {
    return findChildByClass(DialogClear.class);
  }

  @Override
  @Nullable
  public DialogConcatenate getConcatenate() {
    return findChildByClass(DialogConcatenate.class);
  }

  @Override
  @Nullable
  public DialogConceptUse getConceptUse() {
    return findChildByClass(DialogConceptUse.class);
  }

  @Override
  @Nullable
  public DialogDiff getDiff() {
    return findChildByClass(DialogDiff.class);
  }

  @Override
  @Nullable
  public DialogEgality getEgality() {
    return findChildByClass(DialogEgality.class);
  }

  @Override
  @Nullable
  public DialogEscapequote getEscapequote() {
    return findChildByClass(DialogEscapequote.class);
  }

  @Override
  @Nullable
  public DialogEvent getEvent() {
    return findChildByClass(DialogEvent.class);
  }

  @Override
  @Nullable
  public DialogExist getExist() {
    return findChildByClass(DialogExist.class);
  }

  @Override
  @Nullable
  public DialogExpOptional getExpOptional() {
    return findChildByClass(DialogExpOptional.class);
  }

  @Override
  @Nullable
  public DialogExpOr getExpOr() {
    return findChildByClass(DialogExpOr.class);
  }

  @Override
  @Nullable
  public DialogFunctions getFunctions() {
    return findChildByClass(DialogFunctions.class);
  }

  @Override
  @Nullable
  public DialogInf getInf() {
    return findChildByClass(DialogInf.class);
  }

  @Override
  @Nullable
  public DialogNotexist getNotexist() {
    return findChildByClass(DialogNotexist.class);
  }

  @Override
  @Nullable
  public DialogOptionalwildcard getOptionalwildcard() {
    return findChildByClass(DialogOptionalwildcard.class);
  }

  @Override
  @Nullable
  public DialogStore getStore() {
    return findChildByClass(DialogStore.class);
  }

  @Override
  @Nullable
  public DialogSup getSup() {
    return findChildByClass(DialogSup.class);
  }

  @Override
  @Nullable
  public DialogTag getTag() {
    return findChildByClass(DialogTag.class);
  }

  @Override
  @Nullable
  public DialogTts getTts() {
    return findChildByClass(DialogTts.class);
  }

  @Override
  @Nullable
  public DialogVariable getVariable() {
    return findChildByClass(DialogVariable.class);
  }

  @Override
  @Nullable
  public DialogWildcard getWildcard() {
    return findChildByClass(DialogWildcard.class);
  }

  @Override
  @Nullable
  public DialogWord getWord() {
    return findChildByClass(DialogWord.class);
  }

}
