/*
 * Named sensor entity that adds nothing to the name-only base.
 */
package app.model2;

/** Sensor leaf. */
public final class Sensor extends NamedEntity {
    public Sensor(String name) {
        super(name);
    }
}
