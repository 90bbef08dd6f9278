// Stand-in for the core library's received-content wrapper.
package app.view;

public class ContentPayload {
    public final PayloadData data;

    public ContentPayload(PayloadData data) {
        this.data = data;
    }
}
