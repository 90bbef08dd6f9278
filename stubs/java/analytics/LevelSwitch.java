// Stand-in for a measurement library type: the members TypedHolder's library methods call.
package analytics;

public class LevelSwitch {
    public static final int[] levelIndex = {1, 2, 3, 4, 5};
}
