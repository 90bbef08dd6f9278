/*
 * Plain holder of three public, mutable string fields, with no behavior.
 */
package app.storage;

public final class Attribute {
    public String label;
    public String key;
    public String extra;
}
