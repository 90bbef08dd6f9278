// Stand-in for a transport-runtime type: a registered transport backend.
package transport.backend;

public interface g_2 {
}
