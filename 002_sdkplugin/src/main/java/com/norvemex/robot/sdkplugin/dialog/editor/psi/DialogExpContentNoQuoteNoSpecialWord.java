/*
 * PSI element for one piece of unquoted content that is neither a semicolon nor a special word: an
 * assignment, comparison, concept use, event, tag, variable, wildcard, word or another construct.
 * Each getter is nullable, and the interface gives no marker for the kind, so callers find the
 * present child by testing the getters in turn.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogExpContentNoQuoteNoSpecialWord extends PsiElement {

  @Nullable
  DialogAffectation getAffectation();

  @Nullable
  DialogClear getClear();

  @Nullable
  DialogConcatenate getConcatenate();

  @Nullable
  DialogConceptUse getConceptUse();

  @Nullable
  DialogDiff getDiff();

  @Nullable
  DialogEgality getEgality();

  @Nullable
  DialogEscapequote getEscapequote();

  @Nullable
  DialogEvent getEvent();

  @Nullable
  DialogExist getExist();

  @Nullable
  DialogExpOptional getExpOptional();

  @Nullable
  DialogExpOr getExpOr();

  /**
   * Function calls of every parameter count sit under this one child; DialogFunctions splits them
   * further.
   */
  @Nullable
  DialogFunctions getFunctions();

  @Nullable
  DialogInf getInf();

  @Nullable
  DialogNotexist getNotexist();

  @Nullable
  DialogOptionalwildcard getOptionalwildcard();

  @Nullable
  DialogStore getStore();

  @Nullable
  DialogSup getSup();

  @Nullable
  DialogTag getTag();

  @Nullable
  DialogTts getTts();

  @Nullable
  DialogVariable getVariable();

  @Nullable
  DialogWildcard getWildcard();

  @Nullable
  DialogWord getWord();

}
