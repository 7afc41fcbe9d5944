/*
 * PSI node with optional DialogAdditionDate, DialogComment, DialogDate and DialogEqualityDate
 * children, each getter returning null when its child is absent.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DialogWord extends PsiElement {

  @Nullable
  DialogAdditionDate getAdditionDate();

  @Nullable
  DialogComment getComment();

  @Nullable
  DialogDate getDate();

  @Nullable
  DialogEqualityDate getEqualityDate();

}
