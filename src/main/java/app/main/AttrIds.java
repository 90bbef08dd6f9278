/*
 * Holds two constant int arrays, of three and two entries, as shared static fields.
 */
package app.main;

public abstract class AttrIds {
    public static final int[] toolbarAttrs = new int[]{2130968645, 2130968810, 2130968870};
    public static final int[] buttonAttrs = new int[]{2130968761, 2130968762};
}
