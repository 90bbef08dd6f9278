package parameter;

import events.AppMarker;

/**
 * Kind of protocol record: the configuration parameter (a key for finding its record).
 */
public interface ConfigurationParameter extends AppMarker {
}
