/*
 * PSI node with an optional DialogExpContentNoQuoteNoSpecialWord child and an optional
 * DialogExpQuote child, each null when absent.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogSkinParameter extends PsiElement {

  @Nullable
  DialogExpContentNoQuoteNoSpecialWord getExpContentNoQuoteNoSpecialWord();

  @Nullable
  DialogExpQuote getExpQuote();

}
