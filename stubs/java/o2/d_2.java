// Stand-in for a transport-runtime type: a backend that decorates the sink events go through.
package o2;

import q2.h_2;

public interface d_2 extends transport.backend.g_2 {
    h_2 a(h_2 sink);
}
