/*
 * Runs one of three jobs chosen by kind. Kind 1 sends a configuration request for a device found
 * by name: it takes the ConfigurationParameter handler from the device's registry, marks it ready,
 * stamps it with the device's two ids and wraps it in a RetryableOperation. Kind 0 starts deleting
 * the named device. Any other kind shuts a ContainerLoader down: it stops discovery, waits for the
 * worker, packet and reader threads, quits the handler thread, writes zero status and error codes,
 * tells the listeners the site is ready and drops queued polling callbacks.
 */
package app.sync;

import android.os.BaseBundle;

import app.compat.DeviceEventListener;
import app.container.ContainerLoader;
import app.container.PollingTask;
import app.cookie.DeviceEntry;
import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;
import app.datamodel.RetryableOperation;
import app.device2.ChannelStatusProperty;
import app.thermostat.MeshEndpoint;
import configuration.ConfigurationState;
import mesh.MeshSlotStatus;
import parameter.ConfigurationParameter;
import jobs.BaseTask;
import transport.BaseRequest;
import transport.FrameReader;
import transport.PacketController;

import java.util.ArrayList;

public final class DeviceTask extends BaseTask
{
    /**
     * Holds a DeviceEntry, or null, for kinds 0 and 1, and a ContainerLoader for kind 2. run casts
     * it according to kind, so the name constructor is for kinds 0 and 1, and kind 2 needs the
     * ContainerLoader constructor.
     */
    public Object payload;
    public int kind;

    /**
     * Scans every device and keeps the last one whose DataSegment name equals deviceName, so with
     * duplicate names the later entry wins. No match leaves payload null, which run treats as
     * nothing to do. Each device must be a DataSegment or the cast throws.
     */
    public DeviceTask(DiscoveryManager configuration, String deviceName, int type)
    {
        this.kind = type;
        DeviceEntry target;
        if (kind != 1)
        {
            target = null;
            for (DeviceEntry candidate : configuration.getDevices())
                if (deviceName.equals(((DataSegment) candidate).name))
                    target = candidate;

            payload = target;
        } else
        {
            target = null;
            for (DeviceEntry device : configuration.getDevices())
                if (deviceName.equals(((DataSegment) device).name))
                    target = device;

            payload = target;
        }
    }

    public DeviceTask(ContainerLoader siteController)
    {
        this.kind = 2;
        this.payload = siteController;
    }

    /**
     * The int is ignored; this behaves exactly like the one-argument constructor.
     */
    public DeviceTask(ContainerLoader siteController, int unused)
    {
        this(siteController);
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            // Kind 1 acts only on MeshEndpoint, ChannelStatusProperty or MeshSlotStatus payloads.
            // Any other DeviceEntry reaches break with nothing sent.
            case 1:
                DeviceEntry device = (DeviceEntry) payload;
                if (device == null)
                    return;

                if (payload instanceof MeshEndpoint)
                {
                    MeshEndpoint endpoint = (MeshEndpoint) payload;
                    PacketController queue1 = endpoint.context.registry;

                    // The first run stores ConfigurationParameter.class in this class's static
                    // cache, and later runs look the handler up by whatever the cache holds. The
                    // two branches below follow the same pattern, each with its own cache.
                    Class queueKey1 = ConfigurationParameter.class;
                    if (MeshEndpoint.cachedRelayClass != null)
                        queueKey1 = MeshEndpoint.cachedRelayClass;
                    else
                        MeshEndpoint.cachedRelayClass = queueKey1;

                    // The handler found for the key is cast to ConfigurationParameter, BaseRequest
                    // and ConfigurationState, so it must be all three. ready is set and both ids
                    // are stamped before the RetryableOperation is built around it.
                    ConfigurationParameter configurationParameter = (ConfigurationParameter) queue1.findHandlerFor(queueKey1);
                    ((BaseRequest) configurationParameter).ready = true;

                    ConfigurationState configurationState = (ConfigurationState) configurationParameter;
                    configurationState.primaryId = endpoint.meshId;
                    configurationState.secondaryId = endpoint.endpointIndex;
                    // The endpoint passes -1 where the other two payload types pass 2; all other
                    // arguments are the same in the three branches.
                    new RetryableOperation(configurationParameter, true, 4000, 2, null, endpoint, -1, null, endpoint);
                } else if (payload instanceof ChannelStatusProperty)
                {
                    ChannelStatusProperty statusProperty = (ChannelStatusProperty) payload;
                    PacketController queue = statusProperty.context.registry;

                    Class queueKey = ConfigurationParameter.class;
                    if (ChannelStatusProperty.cachedParameterClass != null)
                        queueKey = ChannelStatusProperty.cachedParameterClass;
                    else
                        ChannelStatusProperty.cachedParameterClass = queueKey;

                    ConfigurationParameter configurationParameter = (ConfigurationParameter) queue.findHandlerFor(queueKey);
                    ((BaseRequest) configurationParameter).ready = true;

                    ConfigurationState configurationState = (ConfigurationState) configurationParameter;
                    configurationState.primaryId = statusProperty.channel;
                    configurationState.secondaryId = statusProperty.index;
                    new RetryableOperation(configurationParameter, true, 4000, 2, null, statusProperty, 2, null, statusProperty);
                } else if (payload instanceof MeshSlotStatus)
                {
                    MeshSlotStatus status = (MeshSlotStatus) payload;
                    PacketController queue = status.context.registry;

                    Class queueKey = ConfigurationParameter.class;
                    if (MeshSlotStatus.cachedBaseClass != null)
                        queueKey = MeshSlotStatus.cachedBaseClass;
                    else
                        MeshSlotStatus.cachedBaseClass = queueKey;

                    ConfigurationParameter configurationParameter = (ConfigurationParameter) queue.findHandlerFor(queueKey);
                    ((BaseRequest) configurationParameter).ready = true;

                    ConfigurationState configurationState = (ConfigurationState) configurationParameter;
                    configurationState.primaryId = status.groupId;
                    configurationState.secondaryId = status.channelId;
                    new RetryableOperation(configurationParameter, true, 4000, 2, null, status, 2, null, status);
                }
                break;
            case 0:
                // startDeletion is called with Boolean.FALSE and false. A null entry, left by a
                // failed name match, does nothing.
                DeviceEntry entry = (DeviceEntry) payload;
                if (entry != null)
                {
                    ((DataSegment) entry).startDeletion(Boolean.FALSE, false);
                }
                break;
            default:
                ContainerLoader controller = (ContainerLoader) payload;

                // The three stop steps are done while holding the configuration's lock, so code
                // synchronizing on the same object sees them together.
                synchronized (controller.configuration)
                {
                    controller.configuration.stopRequested = true;
                    controller.configuration.clock.cancel();
                    controller.configuration.registry.stop();
                }

                DiscoveryManager discoveryManager = controller.configuration;
                // Each join blocks this task's thread until that thread ends, and any exception,
                // including an interruption, is ignored; threads that are not running are skipped.
                // Because of these waits, the handler thread quits and the listeners hear
                // onSiteReady only after all three have returned.
                if (discoveryManager.running)
                    try
                    {
                        discoveryManager.worker.join();
                    } catch (Exception ignored)
                    {
                    }

                PacketController queue = discoveryManager.registry;
                if (queue.running)
                    try
                    {
                        queue.thread.join();
                    } catch (Exception ignored)
                    {
                    }

                FrameReader reader = queue.reader;
                if (reader.running)
                    try
                    {
                        reader.thread.join();
                    } catch (Exception ignored)
                    {
                    }

                controller.handlerThread.quit();
                DeviceEventListener siteCallback = controller.errorCallback;
                BaseBundle settings = controller.settings;

                String siteId = controller.siteId;
                // The bundle gets the site id, status and error codes of 0 and an empty error
                // message before either listener is called.
                settings.putString("SITE_ID", siteId);
                settings.putInt("STATUS_CODE", 0);
                settings.putInt("ERROR_CODE", 0);
                settings.putString("ERROR_MESSAGE", "");

                if (siteCallback != null)
                    siteCallback.onSiteReady(siteId);
                // The pending task's listener is told only when that task reports isReady.
                if (controller.pendingTask != null && controller.pendingTask.isReady())
                    controller.pendingTask.listener.onSiteReady(siteId);

                ArrayList pendingEvents = controller.pendingEvents;
                // Each queued PollingTask is removed from the handler, so callbacks not yet run
                // are dropped, and then the list is emptied.
                if (!pendingEvents.isEmpty())
                {
                    for (PollingTask pendingEvent : (ArrayList<PollingTask>) pendingEvents)
                        controller.handler.removeCallbacks(pendingEvent);

                    pendingEvents.clear();
                }
                break;
        }
    }
}
