package app.sync;

/**
 * A site file kept in step by the synchronisation service (site configuration, groups, ...).
 */
public interface SynchroSource {
}
