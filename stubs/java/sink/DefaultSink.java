// Stand-in for the language library's default platform random source.
package sink;

public class DefaultSink implements Sink {
}
