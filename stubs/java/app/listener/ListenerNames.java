// Stand-in for the measurement connector's reserved origin names (ListenerRegistry.registerListener).
package app.listener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ListenerNames {
    public static final Set<String> reserved = new HashSet<>(Arrays.asList("fcm", "fdl", "fiam_internal"));
}
