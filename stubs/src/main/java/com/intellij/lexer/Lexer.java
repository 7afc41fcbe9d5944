// Stand-in for IntelliJ's Lexer: splits a text into typed tokens, one after the other.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public abstract class Lexer {

    /** Starts on the text from startOffset to endOffset; the first token is then the current one. */
    public abstract void start(CharSequence buffer, int startOffset, int endOffset, int initialState);

    /** The type of the current token, null past the end. */
    public abstract IElementType getTokenType();

    public abstract int getTokenStart();

    public abstract int getTokenEnd();

    public abstract void advance();

    /** The state to restart the lexer in at the current token. */
    public abstract int getState();

    public abstract CharSequence getBufferSequence();

    public abstract int getBufferEnd();
}
