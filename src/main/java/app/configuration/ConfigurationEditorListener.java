/*
 * Handles editor actions for one of three targets chosen by mode. Modes 0 and 1 save the room name
 * or a device name on a ConfigurationRoomLayout, and any other mode calls r() on a SearchView.
 */
package app.configuration;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomLayout;

public final class ConfigurationEditorListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final ViewGroup target;

    /**
     * context must match mode: a ConfigurationRoomLayout for 0 and 1 and a SearchView otherwise,
     * or the cast in onEditorAction fails.
     */
    public ConfigurationEditorListener(ViewGroup context, int type) {
        mode = type;
        target = context;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionid, KeyEvent keyevent) {
        int i = mode;
        boolean flag = false;
        ViewGroup context = target;
        switch (i) {
            case 0:
                // Only the listed action IDs trigger a save. Any other ID returns false, so the
                // action is not consumed. Mode 1 also accepts 0.
                if (actionid != 261 && actionid != 66 && actionid != 5 && actionid != 6) {
                    return false;
                }
                ((ConfigurationRoomLayout) context).saveRoomName();
                flag = true;
                break;
            case 1:
                if (actionid != 261 && actionid != 66 && actionid != 5 && actionid != 6 && actionid != 0) {
                    return false;
                }
                ((ConfigurationRoomLayout) context).saveDeviceName();
                flag = true;
                break;
            default:
                ((SearchView) context).r();
                flag = true;
                break;
        }
        return flag;
    }
}
