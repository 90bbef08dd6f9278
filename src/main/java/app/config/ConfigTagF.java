/*
 * Marker interface that extends AppMarker without adding any members.
 */
package app.config;

import events.AppMarker;

public interface ConfigTagF extends AppMarker {
}
