package com.norvemex.robot.sdkplugin.dialog.editor.lang.grammar;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

import static com.norvemex.robot.sdkplugin.dialog.editor.psi.DialogTypes.*;

/**
 * The lexer of the dialog language. Each token is the longest match at its start; a literal token (see
 * DialogGroupType) wins a tie. Besides the literals, a token is:
 * white space; a # comment, to the end of the line; ~concept, $variable, ^function, %tag, !negatedWord, @macro,
 * e:Event/Name, each one token (a lone $ or % is a literal); a comma; or a word (letters and any other character that
 * has no meaning of its own; ! and _ may follow its first character).
 */
public class DialogLexer extends LexerBase {
    /** Characters that cannot start a word. */
    private static final String NOT_WORD_START = "()[]{}\"\\~$^%#;*=<>+:,!_@";
    /** Characters that end a word. */
    private static final String NOT_WORD = "()[]{}\"\\~$^%#;*=<>+:,@";
    /** Characters that start a token with the name after them (~ and ^ may stand alone), and the token types. */
    private static final String PREFIXES = "~^$%!@";
    /**
     * Indexed by the position of the character in PREFIXES: ~, ^, $, %, ! and @ map in order, so
     * the two must be reordered together.
     */
    private static final IElementType[] PREFIXED = {TILDEUNICODE, CIRCUMFLEXUNICODE, DOLLARUNICODE, T_TAG_RULE,
            NEGATIONUNICODE, T_MACRO};

    private String buffer;
    private int endOffset;
    private int tokenStart;
    private int tokenEnd;
    private IElementType tokenType;

    @Override
    public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
        // Offsets below are into the whole buffer; only startOffset to endOffset is read.
        this.buffer = buffer.toString();
        this.endOffset = endOffset;
        // advance starts from tokenEnd, so this makes the first token begin at startOffset.
        // initialState is ignored: there is one state.
        tokenEnd = startOffset;
        advance();
    }

    @Override
    public IElementType getTokenType() {
        return tokenType;
    }

    @Override
    public int getTokenStart() {
        return tokenStart;
    }

    @Override
    public int getTokenEnd() {
        return tokenEnd;
    }

    /** The lexer has a single state. */
    @Override
    public int getState() {
        return 0;
    }

    @Override
    public CharSequence getBufferSequence() {
        return buffer;
    }

    @Override
    public int getBufferEnd() {
        return endOffset;
    }

    @Override
    public void advance() {
        tokenStart = tokenEnd;
        if (tokenStart >= endOffset) {
            // A null token type tells the platform the range is exhausted.
            tokenType = null;
            return;
        }
        char c = buffer.charAt(tokenStart);
        if (Character.isWhitespace(c)) {
            tokenType = TokenType.WHITE_SPACE;
            tokenEnd = skip(tokenStart, true);
        } else if (c == '#') {
            tokenType = T_COMMENT;
            tokenEnd = tokenStart;
            // The line break is not part of the comment; it becomes the next white-space token.
            while (tokenEnd < endOffset && buffer.charAt(tokenEnd) != '\n' && buffer.charAt(tokenEnd) != '\r') {
                tokenEnd++;
            }
        } else {
            matchPattern(c);
            // A literal replaces the pattern when it is as long or longer (end >= tokenEnd): a
            // 3-character literal beats a 2-character word at the same start. Among literals, a
            // later entry of equal length wins.
            for (Map.Entry<String, IElementType> literal : DialogGroupType.LITERALS.entrySet()) {
                int end = tokenStart + literal.getKey().length();
                if (end >= tokenEnd && end <= endOffset && buffer.startsWith(literal.getKey(), tokenStart)) {
                    tokenType = literal.getValue();
                    tokenEnd = end;
                }
            }
            // Nothing matched: one character is marked bad so the lexer always moves forward.
            if (tokenType == null) {
                tokenType = TokenType.BAD_CHARACTER;
                tokenEnd = tokenStart + 1;
            }
        }
    }

    /** Sets the token to the longest non-literal token at its start, or to none. */
    private void matchPattern(char c) {
        int prefix = PREFIXES.indexOf(c);
        int nameEnd = names(tokenStart + 1);
        tokenType = null;
        tokenEnd = tokenStart;
        // ~ and ^ are tokens even alone; $, %, ! and @ need a name after them, so a lone $ falls
        // through and is left to the literals.
        if (prefix >= 0 && (c == '~' || c == '^' || nameEnd > tokenStart + 1)) {
            tokenType = PREFIXED[prefix];
            tokenEnd = nameEnd;
        } else if (c == ',') {
            // A comma is a one-character UNICODE token; the parser tells it apart by its text.
            tokenType = UNICODE;
            tokenEnd = tokenStart + 1;
        } else if (NOT_WORD_START.indexOf(c) < 0) {
            tokenType = UNICODE;
            // A word runs to white space or a NOT_WORD character; ! and _ are not in NOT_WORD, so
            // they may follow the first character.
            tokenEnd = skip(tokenStart + 1, false);
            // Only when a name follows the colon; "e:" alone stays the word "e", which ends at the
            // colon.
            if (c == 'e' && buffer.startsWith(":", tokenStart + 1) && names(tokenStart + 2) > tokenStart + 2) {
                tokenType = T_EVENT;
                // The event name may hold / and _, so "e:Face/Seen" is one T_EVENT token.
                tokenEnd = names(tokenStart + 2);
            }
        }
    }

    /** The end of the name (letters, digits, _ and /) that starts at the offset. */
    private int names(int offset) {
        while (offset < endOffset
                && (Character.isLetterOrDigit(buffer.charAt(offset)) || "_/".indexOf(buffer.charAt(offset)) >= 0)) {
            offset++;
        }
        return offset;
    }

    /** The end of the white space, or of the word, that goes on from the offset. */
    private int skip(int offset, boolean whitespace) {
        // One loop for both cases: a run of white space, or a run of non-white characters outside
        // NOT_WORD.
        while (offset < endOffset && Character.isWhitespace(buffer.charAt(offset)) == whitespace
                && (whitespace || NOT_WORD.indexOf(buffer.charAt(offset)) < 0)) {
            offset++;
        }
        return offset;
    }
}
