/*
 * Holds the sixteen uppercase hexadecimal digits, so index i gives digit i.
 */
package app.webconnection;

public abstract class HexUtil {

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

}
