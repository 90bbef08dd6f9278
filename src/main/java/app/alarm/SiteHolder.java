/*
 * Holds a MainActivity2 reference next to one static 24-byte array shared by all instances.
 */
package app.alarm;

import app.main.MainActivity2;

public final class SiteHolder
{
    public static final byte[] encodedData = new byte[24];
    public MainActivity2 context;
}
