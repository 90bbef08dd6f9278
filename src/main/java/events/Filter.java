/*
 * Single-method test of whether a BaseRequest route matches an AppMarker event.
 */
package events;

import transport.BaseRequest;

public interface Filter {

    boolean matches(BaseRequest route, AppMarker event);
}
