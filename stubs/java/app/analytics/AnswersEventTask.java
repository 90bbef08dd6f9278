// Stand-in for an analytics library type: a handler task of the given kind; running it records the kind.
package app.analytics;

public class AnswersEventTask implements Runnable {
    final AnswersEventsHandler handler;
    final int kind;

    public AnswersEventTask(AnswersEventsHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        handler.tasksRun.add(kind);
    }
}
