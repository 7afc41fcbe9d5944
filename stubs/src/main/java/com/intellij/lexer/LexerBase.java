// Stand-in for IntelliJ's LexerBase: the base class of a lexer that keeps its own position in the text.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer {
}
