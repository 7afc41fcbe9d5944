// Stand-in for IntelliJ's TokenSet: a set of element types.
package com.intellij.psi.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TokenSet {

    private final List<IElementType> types;

    private TokenSet(List<IElementType> types) {
        this.types = types;
    }

    public static TokenSet create(IElementType... types) {
        return new TokenSet(Arrays.asList(types));
    }

    /** The union of the sets. */
    public static TokenSet orSet(TokenSet... sets) {
        List<IElementType> types = new ArrayList<>();
        for (TokenSet set : sets) {
            types.addAll(set.types);
        }
        return new TokenSet(types);
    }

    public boolean contains(IElementType type) {
        return type != null && types.contains(type);
    }
}
