// Stand-in for the measurement logger (also reached through analytics.LoggerHost): channels by
// level, each writing to android.util.Log; the variant channels of a level are that level's.
package app.analytics;

import android.util.Log;

public class Logger {
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel warn = new LogChannel(Log.WARN);
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel warning = warn;
    public final LogChannel firstLevel = error;
    public final LogChannel secondLevel = warn, secondLevelFirstVariant = warn, secondLevelSecondVariant = warn;
    public final LogChannel thirdLevel = info, thirdLevelFirstVariant = info, thirdLevelSecondVariant = info;
    public final LogChannel fourthLevel = debug;
    public final LogChannel defaultLevel = verbose;
}
