package app.device.parameter;

import app.cookie.DeviceEntry;
import app.datamodel.DataProvider;
import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;
import app.datamodel.RetryableOperation;
import app.tasks.Envelope;

import callbacks.ErrorCallback;

import com.google.android.gms.internal.measurement.f5_2;

import events.AppMarker;
import events.Filter;
import events.TaggedTarget;

import app.connection.Connection;

import transport.BaseRequest;
import transport.BytesRequest;
import transport.PacketController;

import java.io.UnsupportedEncodingException;

/**
 * Sends a login packet and reports the outcome as an {@link IpGatewayRequest}.
 *
 * Login packet layout:
 *   byte[0]    = array length + 2
 *   byte[2]    = 0x82
 *   byte[3]    = 0x02
 *   byte[8]    = array length - 9
 *   byte[9]    = password length field (password bytes + 1)
 *   byte[10..] = password bytes       (UTF-8, no separator)
 *   [then]     = username length byte (only when a username is present; value = username bytes + 1)
 *   [then]     = username bytes       (UTF-8, no separator)
 */
public final class LoginTask extends Connection implements ErrorCallback, Filter {

    // Message stored by onError(); "CANCELED" is not copied to the result.
    public String errorMessage;

    // Read by login() when building the login packet.
    public String password;
    public String username;

    // Cached class of the packet allocated for the login request.
    public static Class loginClassCache;

    public LoginTask(DataProvider ds, DiscoveryManager cm, Object ses) {
        super(ds, cm, ses);
    }

    /**
     * Builds the login result from the reply once the operation accepts it.
     */
    @Override
    public final void onEnvelope(Envelope resp) {
        // If handleResult declines the reply, nothing is reported and discovery is not completed
        // here.
        RetryableOperation pkt = (RetryableOperation) resp.operation;
        if (!pkt.handleResult(this, resp)) {
            return;
        }
        String loginMsg = null;
        int status = 0;
        // On failure, status stays 0 and the message stays null.
        if (pkt.succeeded) {
            byte[] packetBytes = ((BytesRequest) (TaggedTarget) resp.reply).payload;
            status = packetBytes[9] & 0xFF;
            // byte[8] - 2 bytes of UTF-8 text start at byte[10].
            int msgLen = Math.min((packetBytes[8] & 0xFF) - 2, packetBytes.length - 10);
            // The length is clamped to the bytes actually present and never goes below zero.
            // Example: byte[8]=7 in a 20-byte reply gives min(5, 10) = 5.
            if (msgLen < 0) {
                msgLen = 0;
            }
            byte[] msgBuf = new byte[msgLen];
            System.arraycopy(packetBytes, 10, msgBuf, 0, msgLen);
            try {
                loginMsg = new String(msgBuf, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        IpGatewayRequest loginState = new IpGatewayRequest(status, (DataProvider) provider, (DiscoveryManager) manager, loginMsg);
        String cancelReason = errorMessage;
        // A "CANCELED" error leaves the state unset. Any other stored message, including null, is
        // copied.
        if (!"CANCELED".equals(cancelReason)) {
            loginState.state = cancelReason;
        }
        ((DiscoveryManager) manager).onDeviceDiscovered((DataSegment) loginState);
        ((DiscoveryManager) manager).onDiscoveryCompleted(true);
    }

    @Override
    public final void onReceive(f5_2 pkt) {
    }

    @Override
    public final void onError(String msg) {
        errorMessage = msg == "ERROR" ? "WRONG PASSWORD" : msg;
    }

    /**
     * Matches packets carrying the 0x82 / 0x02 login command.
     */
    @Override
    public final boolean matches(BaseRequest seq, AppMarker pkt) {
        if (!(pkt instanceof TaggedTarget)) return false;
        byte[] bytes = ((BytesRequest) (TaggedTarget) pkt).payload;
        // Needs at least 12 bytes, so onEnvelope can read byte[8] and byte[9] from a matched
        // reply.
        return bytes.length > 11 && bytes[2] == (byte) 0x82 && bytes[3] == (byte) 0x02;
    }

    /**
     * Reuses an existing IpGatewayRequest if one is known; otherwise sends the login
     * packet when a password is set, or reports an empty result.
     */
    @Override
    public final void login() {
        IpGatewayRequest session = null;
        DeviceEntry[] devices = ((DiscoveryManager) manager).getDevices();
        // The first IpGatewayRequest already known to the manager is reused, and no packet is
        // sent.
        for (int i = 0; i < devices.length; i++) {
            if (devices[i] instanceof IpGatewayRequest) {
                session = (IpGatewayRequest) devices[i];
                break;
            }
        }
        if (session == null) {
            if (password != null) {
                // Build the login packet (layout described on the class).
                byte[] payload;
                try {
                    byte[] pwdBytes = password.getBytes("UTF-8");
                    int pwdLenField = pwdBytes.length + 1;

                    // Example: password "abc" and username "u" give a 15-byte array with
                    // byte[0]=17, byte[8]=6, byte[9]=4, byte[13]=2 and byte[14]='u'.
                    if (username != null) {
                        byte[] usrBytes = username.getBytes("UTF-8");
                        int usrLenField = usrBytes.length + 1;
                        payload = new byte[10 + pwdBytes.length + usrLenField];
                        payload[10 + pwdBytes.length] = (byte) usrLenField;
                        System.arraycopy(usrBytes, 0, payload, 10 + pwdBytes.length + 1, usrBytes.length);
                    } else {
                        payload = new byte[10 + pwdBytes.length];
                    }

                    payload[0] = (byte) (payload.length + 2);
                    payload[2] = (byte) 0x82;
                    payload[3] = (byte) 0x02;
                    payload[8] = (byte) (payload.length - 9);
                    payload[9] = (byte) pwdLenField;
                    System.arraycopy(pwdBytes, 0, payload, 10, pwdBytes.length);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If encoding fails, nothing is sent and discovery is not completed.
                    return;
                }
                PacketController registry = ((DiscoveryManager) manager).registry;
                Class loginCls = loginClassCache;
                // The class is cached on first use and reused by later logins.
                if (loginCls == null) {
                    loginCls = TaggedTarget.class;
                    loginClassCache = loginCls;
                }
                TaggedTarget pkt = (TaggedTarget) registry.findHandlerFor(loginCls);
                BaseRequest request = (BaseRequest) pkt;
                // Installs this task as the filter, so matches() decides which reply belongs to
                // this request.
                request.filterEnabled = true;
                request.filter = this;
                ((BytesRequest) pkt).payload = payload;
                new RetryableOperation(pkt, true, 3000, 0, null, this, 0, null, null);
                return;
            }
            // With no password, an empty result is reported: status 0 and a null message.
            session = new IpGatewayRequest(0, (DataProvider) provider, (DiscoveryManager) manager, null);
        }
        ((DiscoveryManager) manager).onDeviceDiscovered((DataSegment) session);
        ((DiscoveryManager) manager).onDiscoveryCompleted(true);
    }

    @Override
    public final void onClose() {
    }
}
