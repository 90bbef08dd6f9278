package app.model2;

/**
 * Plain holder: key starts null, while value and count start at zero.
 */
public final class Reading {
    public String key;
    public float value;
    public int count;
}
