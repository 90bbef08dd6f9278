// Stand-in for the async library's result callback as ForwardingCallback implements it.
package sink;

import io.pipeline.Payload;

public interface ErrorSink {
    void accept(Exception e, Payload result);
}
