package enums;

/**
 * Constants numbered from 1 (the int form of small enums): ordinal(n) is n - 1.
 */
public final class IntEnums {
    private IntEnums() {
    }

    public static int ordinal(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("no constant " + value);
        }
        return value - 1;
    }
}
