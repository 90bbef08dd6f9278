package app.sqltypes;

import app.util.AppHelpers;

import factories.AdapterFactory;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.exception.TypeException;
import json.ValueAdapter;

import stream.JsonInput;
import stream.JsonOutput;

/**
 * Adapter for {@link java.sql.Date} instances.
 * Uses the format "MMM d, yyyy".
 */
public final class SqlDateTypeAdapter extends ValueAdapter {

  public static final AdapterFactory FACTORY = new AdapterFactory(3);

  /**
   * SimpleDateFormat is not thread-safe, so every parse and format locks on this adapter. Month
   * names follow the default locale.
   */
  public final SimpleDateFormat dateFormat =
      new SimpleDateFormat("MMM d, yyyy");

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
        java.util.Date utilDate = dateFormat.parse(s);
        // Parsed dates fall at midnight in the default time zone; the time part is always zero.
        return new java.sql.Date(utilDate.getTime());
      }
    } catch (ParseException e) {
      // The message carries both the rejected text and the JSON path of the value.
      throw new TypeException(
          AppHelpers.newBuilderOfThree(
              "Failed parsing '", s, "' as SQL Date; at path ")
                .append(in.getPath()).toString(), e);
    }
  }

  @Override
  public final void write(JsonOutput out, Object value)
      throws IOException {
    final java.sql.Date v = (java.sql.Date) value;
    // A null value is written as JSON null, mirroring read().
    if (v == null) {
      out.nullValue();
    } else {
      synchronized (this) {
        String format = dateFormat.format(v);
        out.value(format);
      }
    }
  }
}
