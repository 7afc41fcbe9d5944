package com.norvemex.robot.sdkplugin.dialog.editor.lang.autocomplete;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilBase;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AutocompleteUtils {

    /**
     * For the given IElementType, searches the entire tree, returning non-empty nodes matching the element type.
     * @param currentNode Current node to search from
     * @param keyType Type to search for
     * @return List of nodes matching the keyType
     */
    @NotNull
    public static List<ASTNode> getNodesOfTypeInEntireTree(ASTNode currentNode, IElementType keyType) {
        List<ASTNode> result = new ArrayList<>();
        TokenSet keyTokenSet = TokenSet.create(keyType);

        // Get the top-most node
        ASTNode fileNode = PsiUtilBase.getRoot(currentNode);
        return getUniqueNonEmptyChildrenOfType(result, keyTokenSet, fileNode);
    }

    /**
     * For the given parent node, recursively get its children until there are no more children. Includes only unique nodes
     * @param result Currently known set of results
     * @param keyTokenSet Type to search for
     * @param parent Parent node to get children from
     * @return List of nodes matching the keyType
     */
    @NotNull
    public static List<ASTNode> getUniqueNonEmptyChildrenOfType(List<ASTNode> result, TokenSet keyTokenSet, ASTNode parent) {
        ASTNode[] allChildren = parent.getChildren(null);
        // Base case
        if (allChildren == null || allChildren.length <= 0)
            return result;

        for (ASTNode child : allChildren) {
            // Get all children of a specific type, then check each item to make sure it's not already in the list
            ASTNode[] childrenOfKeyType = child.getChildren(keyTokenSet);
            if (childrenOfKeyType != null && childrenOfKeyType.length > 0) {
                for (ASTNode astNode : childrenOfKeyType) {
                    boolean childAlreadyAdded = false;
                    for (ASTNode addedChildren : result) {
                        if (addedChildren.getText().equals(astNode.getText())) {
                            childAlreadyAdded = true;
                            break;
                        }
                    }

                    if (!childAlreadyAdded && !"".equals(astNode.getText())) {
                        result.add(astNode);
                    }
                }

            }
            // Recurse through the tree
            getUniqueNonEmptyChildrenOfType(result, keyTokenSet, child);
        }
        return result;
    }

    /**
     * Builds the LookupElement that will display a set of autocomplete choices.
     * @param element  Element to render
     * @param prefix  Prefix that has already been typed
     * @return Renderable element
     */
    @NotNull
    public static LookupElement buildLookupElement(String  element, String prefix) {
        return new LookupElement() {
            @NotNull
            @Override
            public String getLookupString() {
                return element;
            }

            @Override
            public void handleInsert(InsertionContext context) {
                if (context.getStartOffset() >= 1 && this.getLookupString().startsWith(prefix) && !prefix.isEmpty()) {
                    Document document = context.getEditor().getDocument();
                    document.replaceString(context.getStartOffset() - 1, context.getStartOffset(), "");
                }
                super.handleInsert(context);
            }

        };
    }
}
