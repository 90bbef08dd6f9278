package app.model2;

/**
 * Plain holder: key starts null, while value and count start at zero.
 */
public final class Reading {
    public String locality;
    public float weight;
    // Drawable of the weather icon.
    public int iconId;
    public int count;
}
