package app.contracts;

import constants.TaggedTarget;

/**
 * Declares nothing of its own; only adds the TaggedTarget contract.
 */
public interface Callback extends TaggedTarget {
}
