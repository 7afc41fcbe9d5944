/*
 * PSI value node with six optional children, DialogConcatenate, DialogExpOr, DialogExpQuote,
 * DialogFunctions, DialogVariable and DialogWords, each returned as null when absent.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogValue extends PsiElement {

  @Nullable
  DialogConcatenate getConcatenate();

  @Nullable
  DialogExpOr getExpOr();

  @Nullable
  DialogExpQuote getExpQuote();

  @Nullable
  DialogFunctions getFunctions();

  @Nullable
  DialogVariable getVariable();

  @Nullable
  DialogWords getWords();

}
