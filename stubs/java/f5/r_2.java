// Stand-in for the JSON library's element (shrunk name): a JSON value (object, array, string,
// number, boolean or null) over org.json.
package f5;

import org.json.JSONObject;

public class r_2 {
    public Object value;

    public r_2(Object value) {
        this.value = value;
    }

    /** The value as a JSON object. */
    public u_2 c() {
        return this instanceof u_2 ? (u_2) this : new u_2((JSONObject) value);
    }

    /** The value as a string. */
    public String e() {
        return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
