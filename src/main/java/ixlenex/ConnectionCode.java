/*
 * Connection outcome codes, each constant keeping its number in code: -1 error, 0 ok, 1 not ok,
 * 101–102 local, 201–206 remote.
 */
package ixlenex;

public enum ConnectionCode {
    CONNECTION_ERROR(-1),
    CONNECTION_OK(0),
    CONNECTION_NOK(1),
    LOCAL_UNAVAILABLE(101),
    LOCAL_NOT_FOUND(102),
    REMOTE_CONNECTION_NOK(201),
    REMOTE_CONNECTION_OK(202),
    REMOTE_ERROR(203),
    REMOTE_PRODUCT_UNKNOWN(204),
    REMOTE_SERVER_NOT_FOUND(205),
    REMOTE_UNAVAILABLE(206);
    
    public final int code;

    private ConnectionCode(int code2) {
        this.code = code2;
    }
}
