/*
 * Sends one request frame through the PacketController held in source. Before the frame is
 * written, it registers a ConfigCallback that receives the same payload and the controller.
 */
package app.sync;

import android.content.ContentResolver;

import app.alarm.ConfigCallback;
import events.RecordSource;
import jobs.BaseTask;
import transport.PacketController;

public final class AddressRequestTask extends BaseTask
{
    public ContentResolver resolver;
    public String category;
    public String name;
    public RecordSource source;

    /**
     * Only the pair "ip gateway" and "localization server address" yields a frame; every other
     * pair returns null. For the first byte, 10 is below 255, so 256 is added to give 266, and the
     * byte cast brings that back to 10.
     */
    public static byte[] buildPayload(String category, String name)
    {
        byte[] frame = null;
        if (category.equals("ip gateway") && name.equals("localization server address"))
        {
            frame = new byte[]
                    {0, 0, -126, 6, 0, 0, 0, 0};
            int value = (byte) 10;
            if (value < 255)
            {
                value += 256;
                frame[0] = (byte) value;
            } else
            {
                frame[0] = (byte) value;
            }
        }
        return frame;
    }

    @Override
    public final void run()
    {
        PacketController controller = (PacketController) source;
        String category = this.category;
        String name = this.name;

        controller.addSendListener(new ConfigCallback(this, buildPayload(category, name), controller));
        controller.writeFrame(buildPayload(category, name));
    }
}
