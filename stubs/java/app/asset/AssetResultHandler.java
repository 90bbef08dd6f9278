// Stand-in for a profile-installer library type: receives AssetFileReader's results.
package app.asset;

public interface AssetResultHandler {
    void handleCompressed();

    void deliverResult(int code, Object data);
}
