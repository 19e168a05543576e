package com.lanromex.android.Utils;

/**
 * Null-safe string helpers shared by the screens.
 */
public class Strings {

    /**
     * The text of any value (an Editable, a number, a String); null gives "".
     */
    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean notEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static boolean equals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
