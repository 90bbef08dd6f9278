/*
 * Formats a name, timestamp millis and measurement as '#'-separated text, for example
 * 'a#1000#2.5#3'. A null timestamp or measurement throws NullPointerException.
 */
package app.cache;

import java.util.Date;

public final class TimedRecord {
    public Measurement measurement;
    public String name;
    public Date timestamp;

    @Override
    public String toString() {
        StringBuffer sbFormatCsv = new StringBuffer();
        sbFormatCsv.append(this.name).append("#");
        sbFormatCsv.append(this.timestamp.getTime()).append("#");
        sbFormatCsv.append(this.measurement.weight).append("#");
        sbFormatCsv.append(this.measurement.count);
        return sbFormatCsv.toString();
    }
}
