// Stand-in for a gms safe-parcel status: what SwitchingParcelCreator's default case builds.
package common;

public class StatusResult {
    public final int statusCode, connectionResult;
    public final String message;
    public final boolean resolvable;

    public StatusResult(int statusCode, int connectionResult, String message, boolean resolvable) {
        this.statusCode = statusCode;
        this.connectionResult = connectionResult;
        this.message = message;
        this.resolvable = resolvable;
    }
}
