// Stand-in for the JSON library's object (shrunk name): named members over org.json.
package f5;

import org.json.JSONException;
import org.json.JSONObject;

public class u_2 extends r_2 {
    public u_2() {
        super(new JSONObject());
    }

    public u_2(JSONObject object) {
        super(object);
    }

    public JSONObject object() {
        return (JSONObject) value;
    }

    /** Adds a string member. */
    public void g(String name, String text) {
        put(name, text == null ? JSONObject.NULL : text);
    }

    /** Adds a member. */
    public void f(String name, r_2 element) {
        put(name, element == null ? JSONObject.NULL : element.value);
    }

    /** The member, or null. */
    public r_2 h(String name) {
        Object member = object().opt(name);
        if (member == null) {
            return null;
        }
        return member instanceof JSONObject ? new u_2((JSONObject) member) : new r_2(member);
    }

    private void put(String name, Object member) {
        try {
            object().put(name, member);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
