package app.model2;

/** Gateway leaf. */
public final class Gateway extends NamedEntity {
    /**
     * serialNumber starts null, as do the inherited label and state.
     */
    public String serialNumber;
    public final String id;
    // Arming state and the last alarm message reported by the panel.
    public app.state.AlarmState mode;
    public String alarmText;
    public Gateway(String name) {
        super(name);
        this.id = name;
    }
}
