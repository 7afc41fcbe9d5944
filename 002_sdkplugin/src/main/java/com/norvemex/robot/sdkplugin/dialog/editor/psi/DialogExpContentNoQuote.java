/*
 * PSI element for one piece of unquoted expression content: a semicolon, a special word, or other
 * content, each getter nullable.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogExpContentNoQuote extends PsiElement {

  @Nullable
  DialogExpContentNoQuoteNoSpecialWord getExpContentNoQuoteNoSpecialWord();

  @Nullable
  DialogSemicolon getSemicolon();

  @Nullable
  DialogSpecialWord getSpecialWord();

}
