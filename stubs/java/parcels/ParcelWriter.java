// Stand-in for the async HTTP library's response callback: the response (null when the request
// failed before one arrived) and the body as the request's parser made it.
package parcels;

import http.ResponseHandler;

public abstract class ParcelWriter {
    public abstract void onResponse(ResponseHandler response, Object result);
}
