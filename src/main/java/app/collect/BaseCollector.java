/*
 * Abstract base for Iterables that adds nothing to CoroutineBuilders.
 */
package app.collect;

import coroutines.CoroutineBuilders;

public abstract class BaseCollector extends CoroutineBuilders {
}
