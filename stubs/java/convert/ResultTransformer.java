// Stand-in for the async library's then-callback: turns a result into the next future
// (ChainableFuture.transform).
package convert;

import future.CancellableFuture;

public interface ResultTransformer {
    CancellableFuture transform(Object value) throws Exception;
}
