package com.norvemex.robot.sdkplugin.dialog.editor.lang.structure;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.IconLoader;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.grammar.DialogGroupType;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.psi.DialogFile;
import com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTypes;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One node of the structure tree. The icon is picked by the parent node and also decides how this
 * node labels itself, so an icon change can change a label.
 */
public class TopStructureViewTreeElement implements StructureViewTreeElement {
    public static Icon questionIcon = IconLoader.findIcon("/icons/dialog/editor/question.png");
    public static Icon replyIcon = IconLoader.findIcon("/icons/dialog/editor/reply_icon.png");
    public static Icon tagIcon = IconLoader.findIcon("/icons/dialog/editor/tag.png");
    public static Icon textIcon = IconLoader.findIcon("/icons/dialog/editor/text.png");
    public static Icon fileIcon = IconLoader.findIcon("/icons/dialog/editor/file.png");
    public static Icon topicIcon = IconLoader.findIcon("/icons/dialog/editor/dialog-editor.png");
    public static Icon grammarIcon = IconLoader.findIcon("/icons/dialog/editor/grammar.png");


    private final PsiElement psiElement;
    private final Icon icon;

    public TopStructureViewTreeElement(PsiElement psiElement, Icon icon) {
        this.psiElement = psiElement;
        this.icon = icon;
    }

    @Override
    public Object getValue() {
        // A null element yields an empty string rather than null as the value.
        if(psiElement == null) {
            return "";
        }
        return psiElement.getNode();
    }

    @NotNull
    @Override
    public ItemPresentation getPresentation() {
        return new ItemPresentation() {
            @Nullable
            @Override
            public String getPresentableText() {
                // Leaf nodes show their whole source text, while nodes with children show a short
                // heading instead.
                if (getChildren().length == 0) {
                    return psiElement.getText();
                }
                else {
                    if (psiElement.getNode().getElementType() == DialogTypes.RULE) {
                        try {
                            // The heading is the first child's first child. If that chain is too
                            // short, the NullPointerException is caught and the full text is
                            // shown.
                            ASTNode grandgrandChild = psiElement.getNode().getFirstChildNode().getFirstChildNode();
                            return grandgrandChild.getText();

                        } catch (Throwable t) {
                            return psiElement.getText();
                        }
                    }
                    else if (psiElement.getNode().getElementType() == DialogTypes.SUBRULE) {
                        try {
                            // A SUBRULE goes one level deeper than a RULE to reach its heading
                            // text.
                            ASTNode grandgrandChild = psiElement.getNode().getFirstChildNode().getFirstChildNode().getFirstChildNode();
                            return grandgrandChild.getText();
                        } catch (Throwable t) {
                            return psiElement.getText();
                        }
                    }
                    else if (psiElement.getNode().getElementType() == DialogTypes.CONCEPT) {

                        for (PsiElement conceptChild : psiElement.getChildren()) {
                            if (conceptChild.getNode().getElementType() == DialogTypes.CONCEPT_NAME) {
                                return "Concept (" + conceptChild.getText() + ")";
                            }
                        }
                        // With no CONCEPT_NAME child, this falls back to the type name after the
                        // first dot, e.g. "X.CONCEPT" becomes "CONCEPT". A name with no dot, or
                        // one that starts with a dot, is kept as is.
                        String typeName = psiElement.getNode().getElementType().toString();
                        int i = typeName.indexOf(".");
                        if (i > 0) {
                            typeName = typeName.substring(i + 1);
                        }
                        return typeName;
                    }
                    else if (icon == fileIcon) {
                        return ((DialogFile)psiElement).getVirtualFile().getPresentableName();
                    }
                    else if (icon == topicIcon || icon == tagIcon || icon == grammarIcon) {
                        String typeName = psiElement.getNode().getElementType().toString();
                        int i = typeName.indexOf(".");
                        if (i > 0) {
                            typeName = typeName.substring(i + 1);
                        }
                        return typeName;
                    }
                    else
                        return psiElement.getText();
                }
            }

            @Nullable
            @Override
            public String getLocationString() {
                return "";
            }

            @Nullable
            @Override
            public Icon getIcon(boolean unused) {
                return icon;
            }
        };
    }

    @NotNull
    @Override
    public TreeElement[] getChildren() {
        PsiElement[] children = psiElement.getChildren();
        List<TreeElement> elementList = new ArrayList<>();
        // This local shadows the field and only holds the icon chosen for the current child.
        Icon icon = null;
        PsiElement keyElement = null;
        for (PsiElement child : children) {

            IElementType elementType = child.getNode().getElementType();

            // Reset for each child, so a child that matches no branch, or an empty SUBRULES, adds
            // no node.
            icon = null;
            keyElement = null;
            if (elementType == DialogTypes.ROBOT_QUERY) {
                icon = questionIcon;
                keyElement = child;
            } else if (elementType == DialogTypes.ROBOT_ANSWER) {
                icon = replyIcon;
                keyElement = child;
            } else if (DialogGroupType.isKey(elementType)) {
                icon = tagIcon;
                keyElement = child;
            } else if (elementType == DialogTypes.EXP) {
                icon = textIcon;
                keyElement = child;
            } else if (elementType == DialogTypes.SUBRULES) {
                if (child.getChildren().length > 0) {
                    icon = tagIcon;
                    keyElement = child;
                }
            } else if (elementType == DialogTypes.SUBRULE) {
                icon = grammarIcon;
                keyElement = child;
            } else if (elementType == DialogTypes.SUBRULEINPUT) {
                // SUBRULEINPUT gets no node of its own. An EXP right after "(" shows as a question
                // through its first child, and any other EXP shows as a reply.
                for (PsiElement grandchild : child.getChildren()) {
                    if (grandchild.getNode().getElementType() == DialogTypes.EXP) {
                        if (grandchild.getPrevSibling() != null && grandchild.getPrevSibling().getNode().getElementType() == DialogTypes.OPENPARENTHESIS) {
                            elementList.add(new TopStructureViewTreeElement(grandchild.getFirstChild(), questionIcon));
                        }
                        else {
                            elementList.add(new TopStructureViewTreeElement(grandchild, replyIcon));

                        }
                    }
                }

            } else if (elementType == DialogTypes.RULES || elementType == DialogTypes.RULE) {
                icon = topicIcon;
                keyElement = child;
            } else if (elementType == DialogTypes.TRIGGER) {
                // TRIGGER gets no node either. Its queries, answers and non-empty SUBRULES are
                // lifted to this level.
                if (child.getChildren().length > 0) {
                    for (PsiElement grandchild : child.getChildren()) {
                        if(grandchild.getNode().getElementType() == DialogTypes.ROBOT_QUERY) {
                            elementList.add(new TopStructureViewTreeElement(grandchild.getFirstChild(), questionIcon));
                        }
                        else if(grandchild.getNode().getElementType() == DialogTypes.ROBOT_ANSWER) {
                            elementList.add(new TopStructureViewTreeElement(grandchild.getFirstChild(), replyIcon));
                        }
                        else if (grandchild.getNode().getElementType() == DialogTypes.SUBRULES && grandchild.getChildren().length > 0) {
                            elementList.add(new TopStructureViewTreeElement(grandchild, tagIcon));
                        }
                    }
                }


            } else if (elementType == DialogTypes.TOPIC_LIST) {
                PsiElement firstChild = child.getFirstChild();
                if (firstChild != null) {
                    // The rules are read from the last child of the topic list's first child. Each
                    // rule whose first child is not a comment adds a node for that first child.
                    PsiElement rules = firstChild.getLastChild();
                    if (rules != null) {
                        for (PsiElement ruleNode : rules.getChildren()) {
                            if (ruleNode.getChildren().length > 0 && ruleNode.getFirstChild().getNode().getElementType() != DialogTypes.COMMENT) {
                                elementList.add(new TopStructureViewTreeElement(ruleNode.getFirstChild(), tagIcon));
                            }
                        }

                    }
                }

            } else if (elementType == DialogTypes.BASIC_RULE) {
                // A BASIC_RULE that starts with a comment is hidden. Otherwise the node wraps its
                // first child, not the rule itself.
                if (child.getChildren().length <= 0 || child.getFirstChild().getNode().getElementType() != DialogTypes.COMMENT) {
                    icon = topicIcon;
                    keyElement = child.getFirstChild();
                }
            }
            if (icon != null) {
                elementList.add(new TopStructureViewTreeElement(keyElement, icon));
            }
        }

        int i = 0;
        // Copied in list order, so the tree follows source order.
        TreeElement[] ret = new TreeElement[elementList.size()];
        for (TreeElement el : elementList) {
            ret[i++] = el;
        }
        return ret;
    }

    @Override
    public void navigate(boolean requestFocus) {
        // getOriginalFile means nodes built from a copy of the file still open the real file, at
        // the element's text offset.
        PsiNavigationSupport.getInstance().createNavigatable(psiElement.getProject(),
                psiElement.getContainingFile().getOriginalFile().getVirtualFile(),
                psiElement.getTextOffset ()).navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return true;
    }

    @Override
    public boolean canNavigateToSource() {
        return true;
    }
}
