// Stand-in for a library executor type: the Executor AssetFileReader posts results to.
package app.concurrent;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
