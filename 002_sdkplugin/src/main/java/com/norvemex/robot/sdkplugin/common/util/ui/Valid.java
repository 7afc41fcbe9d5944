package com.norvemex.robot.sdkplugin.common.util.ui;

import javax.swing.JTextField;

/**
 * Validation of values entered by the user. A rule is a sum of flags.
 *
 */
public class Valid {

    /** The value is not null. */
    public static final int NOT_NULL = 2;
    /** The value is not blank. */
    public static final int NOT_BLANK = 4;

    private Valid() {
    }

    /**
     * @param value a value
     * @param rule  the flags the value must satisfy
     * @return whether the value satisfies them
     */
    public static boolean isValid(String value, int rule) {
        if ((rule & NOT_NULL) != 0 && value == null) {
            return false;
        }
        return (rule & NOT_BLANK) == 0 || (value != null && !value.trim().isEmpty());
    }

    /**
     * @param field a text field
     * @param rule  the flags its text must satisfy
     * @return whether its text satisfies them
     */
    public static boolean isValid(JTextField field, int rule) {
        return isValid(field.getText(), rule);
    }
}
