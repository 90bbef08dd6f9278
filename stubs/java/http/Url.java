// Stand-in for the async library's request line: the fields ServiceAdapter kind 19 prints.
package http;

import android.net.Uri;

public class Url {
    public String method = "GET";
    public String protocol = "HTTP/1.1";
    public String proxyHost;
    public Uri uri;
}
