/*
 * Mutable pair of a whole count and a float weight, with public fields and no checks.
 */
package app.cache;

public final class Measurement {
    public int count;
    public float weight;
}
