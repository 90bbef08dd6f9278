/*
 * Holds a timer as a time, an integer value and an active flag, with a comma-separated text form
 * used to store it as a device attribute.
 */
package app.device;

import android.text.TextUtils;

import java.io.Serializable;

public final class RemainingTime {
    public boolean active;
    public final long time;
    public final Serializable value;

    public RemainingTime(long time, Integer value) {
        this.time = time;
        this.value = value;
        this.active = false;
    }

    @Override
    public final String toString() {
        return time + "," + value + "," + Boolean.toString(active);
    }

    // Reads the "time,value,active" form produced by toString().
    public static RemainingTime parse(String text) {
        if (TextUtils.isEmpty(text) || text.equals("null")) {
            return null;
        }
        String[] split = text.split(",");
        // The class-name test always holds, so the second field is parsed as an int. For example,
        // "90,3,true" gives time 90 and value 3, and the next line sets active to true.
        RemainingTime remainingTime = new RemainingTime(Long.valueOf(split[0]).longValue(), Integer.class.getSimpleName().equals("Integer") ? Integer.valueOf(Integer.parseInt(split[1])) : null);
        remainingTime.active = Boolean.parseBoolean(split[2]);
        return remainingTime;
    }
}
