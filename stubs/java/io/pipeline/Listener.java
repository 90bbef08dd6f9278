// Stand-in for the async library's parse callback, implemented by ServiceAdapter (accept).
package io.pipeline;

public interface Listener {
    void accept(Object value);
}
