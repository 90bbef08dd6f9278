package constants;

import events.ProviderListener;

/**
 * Marker interface: it adds no members beyond those inherited from ProviderListener.
 */
public interface DefaultTarget extends ProviderListener {
}
