// Stand-in for support-media's ParcelableVolumeInfo: the fields SwitchingParcelCreator case 7 sets.
package android.support.v4.media.session;

public class ParcelableVolumeInfo {
    public int volumeType, controlType, maxVolume, currentVolume, audioStream;
}
