package streams;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import app.auth.AuthBase;
import app.container.ContainerLoadTask;
import app.container.ContainerLoader;
import app.container.ContainerRegistry;
import app.datamodel.DiscoveryManager;
import app.device.parameter.UsageType;
import app.util.AppHelpers;
import app.webconnection.BlockingFlag;
import transport.PacketController;

/**
 * Starts the gateway engine of a container once its link is open: the packet controller on the
 * link's streams, the discovery manager with the five usage providers (gateway, heating,
 * lighting, security, shutters), the manager's polling thread, and then the login. A link that
 * fails once the gateway is connected is reported as the connection lost.
 */
public final class StreamPump implements Runnable {
    public static final int POLL_SECONDS = 30;
    public final ContainerLoader loader;
    public final InputStream in;
    public final OutputStream out;

    public StreamPump(ContainerLoader loader, InputStream in, OutputStream out) {
        this.loader = loader;
        this.in = in;
        this.out = out;
    }

    @Override
    public final void run() {
        PacketController controller = new PacketController(in, out);
        DiscoveryManager manager = new DiscoveryManager();
        manager.providers = new Vector();
        manager.devices = new Vector();
        manager.services = new Vector();
        manager.clock = new BlockingFlag(0);
        manager.pollIntervalSeconds = POLL_SECONDS;
        manager.registry = controller;
        manager.callback = loader;
        loader.configuration = manager;
        controller.addListener(manager);
        controller.addReceiver(manager);
        controller.addSendListener(manager);
        controller.lostHandler = this::linkLost;
        for (int kind = 0; kind <= 4; kind++) {
            manager.addProvider(new UsageType(kind));
        }
        controller.start();
        manager.running = true;
        manager.worker = new Thread(manager, "DiscoveryManager");
        manager.worker.start();
        manager.startDiscovery(AuthBase.class, null);
    }

    /**
     * The link failed: once logged in (a failing login reports its own error), the loader reports
     * it lost, unless a newer connection to the site has taken its place.
     */
    public final void linkLost() {
        ContainerLoadTask current = ContainerRegistry.getContainer(loader.siteId);
        if (loader.settings.getInt("STATUS_CODE") == 2 && current != null && current.loader == loader) {
            loader.reportError(AppHelpers.errorCode(6), AppHelpers.errorMessage(6));
        }
    }
}
