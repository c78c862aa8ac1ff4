/*
 * Replaces dashes and spaces in displayed text with their no-break forms, so a view won't wrap
 * lines at them. The framework's ReplacementTransformationMethod maps each char of getOriginal to
 * the char at the same index in getReplacement. One shared instance is handed out by getInstance.
 */
package com.amazon.afe.app.ui.view;

import android.text.method.ReplacementTransformationMethod;

public final class WordBreakTransformationMethod extends ReplacementTransformationMethod {
    // Constant character sets.
    private static final char[] HYPHEN_MINUS =      { '-',      '\u2011' };
    /**
     * Each pair holds the source char and then its replacement. Every dash maps to U+2011, the
     * non-breaking hyphen, and every space maps to U+00A0, the no-break space.
     */
    private static final char[] HYPHEN =            { '\u2010', '\u2011' };
    private static final char[] FIGURE_DASH =       { '\u2012', '\u2011' };
    private static final char[] EN_DASH =           { '\u2013', '\u2011' };
    private static final char[] EM_DASH =           { '\u2014', '\u2011' };
    private static final char[] HORIZONTAL_BAR =    { '\u2015', '\u2011' };
    private static final char[] SPACE =             { ' ',      '\u00a0' };
    private static final char[] EN_SPACE =          { '\u2002', '\u00a0' };
    private static final char[] EM_SPACE =          { '\u2003', '\u00a0' };

    private static WordBreakTransformationMethod instance;
    /**
     * The two arrays must stay the same length and in the same order, because a char is replaced
     * by position. A new pair is added by appending to both.
     */
    private static char[] original = {
                    HYPHEN_MINUS[0],
                    HYPHEN[0],
                    FIGURE_DASH[0],
                    EN_DASH[0],
                    EM_DASH[0],
                    HORIZONTAL_BAR[0],
                    SPACE[0],
                    EN_SPACE[0],
                    EM_SPACE[0]
    };
    private static char[] replacement = {
                    HYPHEN_MINUS[1],
                    HYPHEN[1],
                    FIGURE_DASH[1],
                    EN_DASH[1],
                    EM_DASH[1],
                    HORIZONTAL_BAR[1],
                    SPACE[1],
                    EN_SPACE[1],
                    EM_SPACE[1]
    };

    private WordBreakTransformationMethod() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static WordBreakTransformationMethod getInstance() {
        if (instance == null) {
            instance = new WordBreakTransformationMethod();
        }

        return instance;
    }

    @Override
    protected char[] getOriginal() {
        return original;
    }

    @Override
    protected char[] getReplacement() {
        return replacement;
    }
}
