// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import com.google.android.gms.internal.measurement.z0_2;

public class r5_2 {
    public long f;
    public z0_2 g;
}
