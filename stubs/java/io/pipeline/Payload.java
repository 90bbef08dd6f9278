// Stand-in for the async library's result payload type: ForwardingCallback passes it on as a result.
package io.pipeline;

public class Payload {
}
