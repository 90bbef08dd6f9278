// Stand-in for a library component registry: DelegatingLogger registers its callback here.
package registry;

import adapter.CallbackAdapter;

import deferred.DeferredComponent;

public interface ComponentRegistry extends DeferredComponent {
    void register(CallbackAdapter callback);
}
