// Stand-in for the language library's platform random source type (ThrowableSuppressor.createDelegate).
package sink;

public interface Sink {
}
