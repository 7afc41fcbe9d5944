// Stand-in for IntelliJ's ASTNode: a node of the syntax tree, a token (leaf) or a composite node, and its PSI element.
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class ASTNode {

    private final IElementType type;
    private final CharSequence fileText;
    private final int startOffset;
    private int endOffset;
    /** The children of a composite node; null for a leaf. */
    private final List<ASTNode> children;
    private ASTNode parent;
    private PsiElement psi;

    ASTNode(IElementType type, CharSequence fileText, int startOffset, int endOffset, boolean leaf) {
        this.type = type;
        this.fileText = fileText;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.children = leaf ? null : new ArrayList<>();
    }

    void addChild(ASTNode child) {
        child.parent = this;
        children.add(child);
    }

    void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public IElementType getElementType() {
        return type;
    }

    public String getText() {
        return fileText.subSequence(startOffset, endOffset).toString();
    }

    public int getStartOffset() {
        return startOffset;
    }

    public ASTNode getTreeParent() {
        return parent;
    }

    public ASTNode getTreePrev() {
        int index = parent == null ? -1 : parent.children.indexOf(this);
        return index > 0 ? parent.children.get(index - 1) : null;
    }

    public ASTNode getFirstChildNode() {
        return children == null || children.isEmpty() ? null : children.get(0);
    }

    public ASTNode getLastChildNode() {
        return children == null || children.isEmpty() ? null : children.get(children.size() - 1);
    }

    /** The children whose type is in the filter; all of them when the filter is null. */
    public ASTNode[] getChildren(TokenSet filter) {
        List<ASTNode> found = new ArrayList<>();
        if (children != null) {
            for (ASTNode child : children) {
                if (filter == null || filter.contains(child.type)) {
                    found.add(child);
                }
            }
        }
        return found.toArray(new ASTNode[0]);
    }

    public ASTNode findChildByType(IElementType type) {
        ASTNode[] found = getChildren(TokenSet.create(type));
        return found.length == 0 ? null : found[0];
    }

    /** The leaf that covers the offset (relative to this node's start), or null. */
    public ASTNode findLeafElementAt(int offset) {
        int at = startOffset + offset;
        if (at < startOffset || at >= endOffset) {
            return null;
        }
        if (children == null) {
            return this;
        }
        for (ASTNode child : children) {
            ASTNode leaf = child.findLeafElementAt(at - child.startOffset);
            if (leaf != null) {
                return leaf;
            }
        }
        return null;
    }

    /**
     * Null until setPsi is called, unlike IntelliJ, where getPsi makes the PSI element of a node
     * when first asked.
     */
    public PsiElement getPsi() {
        return psi;
    }

    /** Joins the node to its PSI element (IntelliJ's CompositeElement.setPsi). */
    public void setPsi(PsiElement psi) {
        this.psi = psi;
    }
}
