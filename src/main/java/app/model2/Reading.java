package app.model2;

/**
 * Plain holder: key starts null, while value and count start at zero.
 */
public final class Reading {
    public String locality;
    public float weight;
    // Weather condition code (picks the toolbar's icon).
    public int count;
}
