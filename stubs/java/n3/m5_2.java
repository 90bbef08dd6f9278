// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

public enum m5_2 {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
