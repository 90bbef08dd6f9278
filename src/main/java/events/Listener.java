/*
 * Change callback; it takes the Envelope from app.tasks, not the one in this package.
 */
package events;

import app.tasks.Envelope;

public interface Listener {

    void onChange(Envelope envelope);
}
