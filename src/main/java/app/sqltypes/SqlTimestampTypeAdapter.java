package app.sqltypes;

import factories.AdapterFactory;

import java.io.IOException;
import java.sql.Timestamp;

import json.ValueAdapter;

import stream.JsonInput;
import stream.JsonOutput;

/**
 * Adapter for {@link Timestamp} instances.
 * Reads and writes through {@link #dateAdapter}.
 */
public final class SqlTimestampTypeAdapter extends ValueAdapter {
  public static final AdapterFactory FACTORY = new AdapterFactory(5);

  public final ValueAdapter dateAdapter;

  /**
   * The date adapter handles both parsing and formatting; this class only converts between Date
   * and Timestamp.
   */
  public SqlTimestampTypeAdapter(ValueAdapter dateTypeAdapter) {
    this.dateAdapter = dateTypeAdapter;
  }

  @Override
  public final Object read(JsonInput in)  {
    java.util.Date date = (java.util.Date) dateAdapter.read(in);
    // A null read from dateAdapter stays null instead of becoming a Timestamp.
    return date != null ? new Timestamp(date.getTime()) : null;
  }

  @Override
  public final void write(JsonOutput out, Object value)
      throws IOException {
    Timestamp ts = (Timestamp) value;
    // The Timestamp is passed as a java.util.Date, and null is handed to dateAdapter unchanged.
    dateAdapter.write(out, ts);
  }
}
