// Stand-in for a crash-reporting kit init task: the kit it initializes (InitHandler).
package app.kit;

import app.task.BackgroundTask;

public class KitInitTask extends BackgroundTask {
    public final Context2 kit;

    public KitInitTask(Context2 kit) {
        this.kit = kit;
    }
}
