// Stand-in for IntelliJ's PsiBuilder: runs the lexer over a text, lets a parser mark out nodes over its tokens
// (white space and comments are skipped and left outside the nodes' edges) and builds the tree of ASTNodes,
// with the PSI element of each node made by the parser definition.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class PsiBuilder {

    private final ParserDefinition definition;
    private final CharSequence text;
    private final List<IElementType> types = new ArrayList<>();
    /** Start offset of each token, and the text length after the last one. */
    private final List<Integer> starts = new ArrayList<>();
    /** Every marker twice, in the order of the parse: where it was made, and where it was done. */
    private final List<Marker> production = new ArrayList<>();
    private int current;

    public PsiBuilder(ParserDefinition definition, Lexer lexer, CharSequence text) {
        this.definition = definition;
        this.text = text;
        lexer.start(text, 0, text.length(), 0);
        for (; lexer.getTokenType() != null; lexer.advance()) {
            types.add(lexer.getTokenType());
            starts.add(lexer.getTokenStart());
        }
        starts.add(text.length());
        skipWhitespace();
    }

    private boolean skipped(int token) {
        IElementType type = types.get(token);
        return definition.getWhitespaceTokens().contains(type) || definition.getCommentTokens().contains(type);
    }

    private void skipWhitespace() {
        while (current < types.size() && skipped(current)) {
            current++;
        }
    }

    /** The type of the current token, null at the end. */
    public IElementType getTokenType() {
        return eof() ? null : types.get(current);
    }

    public String getTokenText() {
        return eof() ? null : text.subSequence(starts.get(current), starts.get(current + 1)).toString();
    }

    public void advanceLexer() {
        if (!eof()) {
            current++;
            skipWhitespace();
        }
    }

    public boolean eof() {
        return current >= types.size();
    }

    public int getCurrentOffset() {
        return starts.get(current);
    }

    /** The start offset of the token steps away from the current one, white space included; -1 before the first. */
    public int rawTokenTypeStart(int steps) {
        return current + steps < 0 ? -1 : starts.get(Math.min(current + steps, types.size()));
    }

    public CharSequence getOriginalText() {
        return text;
    }

    public Marker mark() {
        Marker marker = new Marker(current);
        production.add(marker);
        return marker;
    }

    /** Reports an error, as an empty error node, at the current token. */
    public void error(String message) {
        mark().error(message);
    }

    /** The tree: the first marker made is the root and holds every token. */
    public ASTNode getTreeBuilt() {
        Set<Marker> started = Collections.newSetFromMap(new IdentityHashMap<>());
        Deque<ASTNode> open = new ArrayDeque<>();
        ASTNode root = null;
        int token = 0;
        for (Marker marker : production) {
            boolean start = started.add(marker);
            // The first marker always covers every token here, wherever it was done; IntelliJ
            // instead reports tokens left outside the root.
            int at = marker == production.get(0) ? (start ? 0 : types.size()) : (start ? marker.start : marker.end);
            for (; token < at; token++) {
                ASTNode leaf = new ASTNode(types.get(token), text, starts.get(token), starts.get(token + 1), true);
                leaf.setPsi(new LeafPsiElement(leaf));
                open.peek().addChild(leaf);
            }
            if (start) {
                ASTNode node = new ASTNode(marker.type, text, starts.get(at), starts.get(at), false);
                if (root == null) {
                    root = node;
                } else {
                    open.peek().addChild(node);
                }
                open.push(node);
            } else {
                ASTNode node = open.pop();
                node.setEndOffset(starts.get(at));
                // The root gets no PSI element here; in IntelliJ the file's PSI element comes from
                // createFile.
                if (node != root) {
                    node.setPsi(marker.type == TokenType.ERROR_ELEMENT
                            ? new PsiErrorElement(node, marker.errorMessage) : definition.createElement(node));
                }
            }
        }
        return root;
    }

    /** A node in the making, from the token where it was made to the one where it is done. */
    public class Marker {

        private final int start;
        private int end;
        private IElementType type;
        private String errorMessage;

        private Marker(int start) {
            this.start = start;
        }

        /** Ends the node before the current token, trailing white space left out (unless a node in it ends later). */
        public void done(IElementType type) {
            this.type = type;
            end = current;
            while (end > start && skipped(end - 1)) {
                end--;
            }
            Marker last = production.get(production.size() - 1);
            if (last != this) {
                end = Math.max(end, last.end);
            }
            production.add(this);
        }

        public void error(String message) {
            errorMessage = message;
            done(TokenType.ERROR_ELEMENT);
        }

        /** Forgets the marker; the tokens stay where they are. */
        public void drop() {
            production.remove(this);
        }

        /** Goes back to the token where the marker was made, forgetting it and every marker made since. */
        public void rollbackTo() {
            current = start;
            production.subList(production.indexOf(this), production.size()).clear();
        }
    }
}
