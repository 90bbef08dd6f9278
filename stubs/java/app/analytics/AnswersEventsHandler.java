// Stand-in for an analytics library type: runs submitted tasks on its executor and collects events.
package app.analytics;

import app.alarm.ConfigCallback;
import app.answers.AnswersConfig;
import app.kit.Context2;
import app.kit.KitInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class AnswersEventsHandler {
    public final Context2 context;
    public final KitInfo kit;
    public final Object webViewClient;
    public final AnswersConfig config;
    public final ConfigCallback callback;
    public final ExecutorService executor;
    public final AnswersEventMapper mapper;
    public final List<SessionEventBuilder> events = new CopyOnWriteArrayList<>();
    public final List<Integer> tasksRun = new CopyOnWriteArrayList<>();

    public AnswersEventsHandler(Context2 context, KitInfo kit, Object webViewClient, AnswersConfig config, ConfigCallback callback, ExecutorService executor, AnswersEventMapper mapper) {
        this.context = context;
        this.kit = kit;
        this.webViewClient = webViewClient;
        this.config = config;
        this.callback = callback;
        this.executor = executor;
        this.mapper = mapper;
    }

    public void submit(Runnable task) {
        executor.submit(task);
    }

    public void dispatch(SessionEventBuilder event, boolean sync, boolean flush) {
        events.add(event);
    }
}
