package events;

import tasks.TaskEnvelope;

/**
 * Single-method callback; every change reaches implementations as a TaskEnvelope.
 */
public interface Listener {

    void onChange(TaskEnvelope envelope);
}
