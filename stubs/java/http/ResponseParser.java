// Stand-in for the async HTTP library's body parser contract: turns a response body into the
// result handed to the callback.
package http;

public interface ResponseParser {
    Object parse(ResponseHandler response, byte[] body);
}
