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

        // Writes the device's "configuration": the device goes in or out of pairing mode.
        for (Attribute attrib : AsyncTasks.getAttributes(target))
        {
            if (attrib.getName().equals("configuration"))
                attrib.setValue(pairing ? "pairing mode" : "unpairing mode");
        }
    }
}
