// Stand-in for the activity library's result-contract type held by d_2 (no member called).
package androidx.activity.result;

public interface b_2 {
}
