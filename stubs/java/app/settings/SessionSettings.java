// Stand-in for an analytics library type: the session settings SessionEventWriter reads.
package app.settings;

public class SessionSettings {
    public int flushLimit = 8000;
}
