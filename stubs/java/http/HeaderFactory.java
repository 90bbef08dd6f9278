// Stand-in for the async library's headers object: ServiceAdapter kind 21 creates one and uses it
// as its HeaderMap.
package http;

public class HeaderFactory extends HeaderMap {
}
