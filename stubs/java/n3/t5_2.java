// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import com.google.android.gms.internal.measurement.f5_2;

import java.util.ArrayList;

public class t5_2 extends j5_2 {
    public f5_2 d;
    public q5_2 n;
    public n5_2 consent;
    public o_2 dmaConsent;
    public String instanceId;
    public final ArrayList<Object> queue = new ArrayList<>();

    public j5_2 l() {
        return this;
    }

    public ArrayList<Object> K() {
        return queue;
    }

    public void J() {
    }

    public void r(Boolean enabled, boolean persist) {
    }

    public void C(n5_2 consent, long time) {
        this.consent = consent;
    }

    public void B(n5_2 consent) {
        this.consent = consent;
    }

    public void A(o_2 consent) {
        this.dmaConsent = consent;
    }

    public void z(String origin, String name, String value, boolean user) {
    }

    public void s(String instanceId) {
        this.instanceId = instanceId;
    }

    public void G() {
    }
}
