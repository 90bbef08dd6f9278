// Stand-in for a profile-installer library type: one chunk of an asset file (AssetFileReader.chunks).
package app.asset;

public class AssetChunk {
}
