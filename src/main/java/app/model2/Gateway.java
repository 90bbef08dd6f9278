package app.model2;

/** Gateway leaf. */
public final class Gateway extends NamedEntity {
    /**
     * serialNumber starts null, as do the inherited label and state.
     */
    public String serialNumber;
    public Gateway(String name) {
        super(name);
    }
}
