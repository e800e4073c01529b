/*
 * Holds two constant arrays of raw integer values, a pair and a list of eleven, for use elsewhere.
 */
package app.resources;

public final class ThemeAttributes {
    public static final int[] pairAttrs = new int[]{2130968793, 2130968992};

    public static final int[] listAttrs = new int[]{
    2130968639,
    2130968918,
    2130968920,
    2130969004,
    2130969402,
    2130969405,
    2130969408,
    2130969409,
    2130969410,
    2130969639,
    2130969644,
};
}
