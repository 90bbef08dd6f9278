/*
 * Named scene entity that adds nothing to the name-only base.
 */
package app.model2;

/** Scene leaf. */
public final class Scene extends NamedEntity {
    public Scene(String name) {
        super(name);
    }
}
