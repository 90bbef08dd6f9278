// Stand-in for support-media's MediaSessionCompat.Token: wraps the framework token (SwitchingParcelCreator case 6).
package android.support.v4.media.session;

public class MediaSessionCompat$Token {
    public final Object inner;

    public MediaSessionCompat$Token(Object inner) {
        this.inner = inner;
    }
}
