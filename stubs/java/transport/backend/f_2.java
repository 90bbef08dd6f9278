// Stand-in for a transport-runtime type: the backend registry; a(name) gives the backend or null.
package transport.backend;

public interface f_2 {
    g_2 a(String backendName);
}
