package app.sync;

import app.cookie.Attribute;
import app.cookie.DeviceEntry;
import jobs.BaseTask;
import app.async.AsyncTasks;

public final class PairingModeTask extends BaseTask
{
    public boolean pairing;
    public DeviceEntry device;

    @Override
    public final void run()
    {
        DeviceEntry target = device;
        if (target == null)
            return;

        // Renames every attribute named "configuration". Once renamed they no longer match, so a
        // later run changes nothing.
        for (Attribute attrib : AsyncTasks.getAttributes(target))
        {
            if (attrib.getName().equals("configuration"))
                attrib.setName(pairing ? "pairing mode" : "unpairing mode");
        }
    }
}
