// Stand-in for a crash-reporting library type: the builder a LogConfig may be made from.
package logging;

public class LogConfigBuilder {
}
