// Stand-in for the crash-reporting settings: passed through ServiceAdapter to ExceptionTask.
package settings;

public class CrashSettings {
}
