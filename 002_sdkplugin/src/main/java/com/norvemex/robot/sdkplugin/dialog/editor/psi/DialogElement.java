/*
 * PSI element that holds either unquoted expression content or a quoted expression; both getters
 * are nullable.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogElement extends PsiElement {

  @Nullable
  DialogExpContentNoQuote getExpContentNoQuote();

  @Nullable
  DialogExpQuote getExpQuote();

}
