package app.sqltypes;

import app.util.AppHelpers;

import factories.AdapterFactory;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.exception.TypeException;
import json.ValueAdapter;

import stream.JsonInput;
import stream.JsonOutput;

/**
 * Adapter for {@link Time} instances.
 * Uses the format {@code hh:mm:ss a}.
 */
public final class SqlTimeTypeAdapter extends ValueAdapter {
  public static final AdapterFactory FACTORY = new AdapterFactory(4);

  /**
   * hh is the 12-hour clock with an AM/PM marker, so "03:15:00 PM" parses to 15:15. The date part
   * is the epoch day in the default time zone. Access is locked because SimpleDateFormat is not
   * thread-safe.
   */
  public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

  @Override
  public final Object read(JsonInput in)  {
    // token 9 is a JSON null
    if (in.peek() == 9) {
      in.nextNull();
      return null;
    }

    String s = in.nextString();
    try {
      synchronized (this) {
        java.util.Date d = timeFormat.parse(s);
        return new Time(d.getTime());
      }
    } catch (ParseException e) {
      // The message carries both the rejected text and the JSON path.
      throw new TypeException(
          AppHelpers.newBuilderOfThree(
              "Failed parsing '", s, "' as SQL Time; at path ")
                .append(in.getPath()).toString(), e);
    }
  }

  @Override
  public final void write(JsonOutput out, Object value)
      throws IOException {
    final Time v = (Time) value;
    if (v == null) {
      // A null value is written as JSON null.
      out.nullValue();
    } else {
      synchronized (this) {
        String format = timeFormat.format(v);
        out.value(format);
      }
    }
  }
}
