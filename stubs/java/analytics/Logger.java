// Stand-in for a measurement library type: the members TypedHolder's library methods call.
package analytics;

import android.util.Log;

public class Logger {
    public final LogChannel firstLevel = new LogChannel(Log.ERROR);
    public final LogChannel secondLevel = new LogChannel(Log.WARN);
    public final LogChannel secondLevelFirstVariant = new LogChannel(Log.WARN);
    public final LogChannel secondLevelSecondVariant = new LogChannel(Log.WARN);
    public final LogChannel thirdLevel = new LogChannel(Log.INFO);
    public final LogChannel thirdLevelFirstVariant = new LogChannel(Log.INFO);
    public final LogChannel thirdLevelSecondVariant = new LogChannel(Log.INFO);
    public final LogChannel fourthLevel = new LogChannel(Log.DEBUG);
    public final LogChannel defaultLevel = new LogChannel(Log.VERBOSE);
}
