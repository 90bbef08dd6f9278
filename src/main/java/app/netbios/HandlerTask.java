/*
 * Stops a connection's network thread in two steps. Any action other than 0 posts an action-0 task
 * to the connection's netbios handler. Action 0 quits the thread and clears both the thread and
 * handler fields.
 */
package app.netbios;

public final class HandlerTask implements Runnable
{
    public final int action;
    public final ConnectionBase connection;

    public HandlerTask(ConnectionBase connection, int action) {
        this.action = action;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0 -> {
                ConnectionBase connectionBase = this.connection;
                connectionBase.networkThread.quit();
                connectionBase.networkThread = null;
                connectionBase.netbiosThreadHandler = null;
            }
            default -> {
                ConnectionBase connectionBase2 = this.connection;
                if (connectionBase2.networkThread != null) {
                    // Posting instead of quitting here places the teardown after any messages
                    // already queued on that handler; with no network thread there is nothing to
                    // stop.
                    connectionBase2.netbiosThreadHandler.post(new HandlerTask(connectionBase2, 0));
                }
            }
        }
    }
}
