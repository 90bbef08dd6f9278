// Stand-in for a library component handle: what DelegatingLogger is given (a ComponentRegistry).
package deferred;

public interface DeferredComponent {
}
