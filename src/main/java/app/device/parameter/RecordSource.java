package app.device.parameter;

import com.google.android.gms.internal.measurement.f5_2;

import java.nio.charset.StandardCharsets;

import app.container.ContainerLoader;
import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.datamodel.RetryableOperation;
import app.tasks.Envelope;
import events.AppMarker;
import events.Filter;
import events.TaggedTarget;
import sync.service.SynchroIntents;
import transport.BaseRequest;
import transport.BytesRequest;
import transport.PacketController;

/**
 * A text item of the IP gateway: kind 0 "file versions" (the versions of the gateway's four files,
 * "a,b,c,d"), kind 1 "token" (the lock of the gateway's files), then what the gateway tells of
 * itself: its MAC address, its IP settings ("mode,address,mask,gateway,dns1,dns2", written to force
 * them), its public port, its key reference, key version and key stack version, and the password
 * change (written only: "<length>:<new> <length>:<old>", sent with the passwords in clear as the
 * login sends its password). Like the login and the address request, it travels in a gateway
 * frame (0x82 in byte 2, the item's command in byte 3, from 7 for kind 0 on): a read sends the bare
 * header, a write adds the text; the gateway answers with its current text (byte 8 its length + 1,
 * the text from byte 9, then a zero).
 * An explicit request (remove) reads at once; polling (read) only when due.
 */
public final class RecordSource extends DataPoint implements Filter {
    public static final int FILE_VERSIONS = 0x07;
    public static final int TOKEN = 0x08;
    public static final String[] NAMES = {"file versions", "token", "mac address", "IP settings", "public port", "key ref",
            "key version", "key stack version", "password change"};
    public static final int PASSWORD_CHANGE = 8;

    public final int kind;

    public RecordSource(DataSegment owner, int kind) {
        super(owner, NAMES[kind], null);
        this.kind = kind;
        properties.put("access", kind == PASSWORD_CHANGE ? "W" : "R/W");
        properties.put("type", "string");
    }

    public final int command() {
        return FILE_VERSIONS + kind;
    }

    /** Asked for by the synchronisation: read now. */
    @Override
    public final void remove() {
        lastUpdate = System.currentTimeMillis();
        load(owner.context.registry);
    }

    /** Polled: read when due. */
    @Override
    public final void read() {
        super.remove();
    }

    @Override
    public final void load(PacketController registry) {
        send(registry, null);
    }

    @Override
    public final void store(PacketController registry, String value) {
        send(registry, value == null ? "" : kind == PASSWORD_CHANGE ? inClear(value) : value);
    }

    /** "<length>:<new> <length>:<old>" of stored (encrypted) passwords, given in clear. */
    static String inClear(String change) {
        CryptoSession session = CryptoProvider.getSession();
        StringBuilder clear = new StringBuilder();
        try {
            for (int at = 0, colon; (colon = change.indexOf(':', at)) > at; ) {
                int end = Math.min(change.length(), colon + 1 + Integer.parseInt(change.substring(at, colon).trim()));
                String password = session.decrypt(change.substring(colon + 1, end));
                clear.append(clear.length() == 0 ? "" : " ").append(password.length()).append(':').append(password);
                at = end + 1;
            }
        } finally {
            session.close();
        }
        return clear.toString();
    }

    public final void send(PacketController registry, String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[text == null ? 8 : 10 + bytes.length];
        frame[0] = (byte) (frame.length + 2);
        frame[2] = (byte) 0x82;
        frame[3] = (byte) command();
        if (text != null) {
            frame[8] = (byte) (bytes.length + 1);
            System.arraycopy(bytes, 0, frame, 9, bytes.length);
        }
        BytesRequest request = (BytesRequest) registry.findHandlerFor(TaggedTarget.class);
        request.payload = frame;
        request.filter = this;
        request.filterEnabled = true;
        new RetryableOperation(request, true, 3000, 1, null, this, 0, null, null);
    }

    /** The gateway's answer to this item's command. */
    @Override
    public final boolean matches(BaseRequest request, AppMarker record) {
        if (!(record instanceof BytesRequest)) {
            return false;
        }
        byte[] bytes = ((BytesRequest) record).payload;
        return bytes.length > 9 && bytes[2] == (byte) 0x82 && (bytes[3] & 0xff) == command();
    }

    @Override
    public final void onChange(Envelope envelope) {
        if (!(envelope.operation instanceof RetryableOperation)) {
            return;
        }
        RetryableOperation operation = (RetryableOperation) envelope.operation;
        if (!operation.handleResult(this, envelope) || !operation.succeeded || !(envelope.reply instanceof BytesRequest)) {
            return;
        }
        byte[] bytes = ((BytesRequest) envelope.reply).payload;
        int length = Math.max(0, Math.min((bytes[8] & 0xff) - 1, bytes.length - 9));
        String text = new String(bytes, 9, length, StandardCharsets.UTF_8);
        boolean same = text.equals(value);
        updateValue(text);
        // A new token goes to the synchronisation, which sends the changed files with it; an item
        // polled by no one (no listener, as the token) gives every answer to the synchronisation
        // itself, whose uploads it unlocks.
        ContainerLoader loader = owner.context.callback;
        if ((kind == 1 && !same || listener == null) && loader != null) {
            SynchroIntents.sendData(loader.context, loader.siteId, name, text, null);
        }
        // Every answer is reported, changed or not: it is what the synchronisation asked for.
        if (same && listener != null) {
            listener.visit(this);
        }
    }

    @Override
    public final void onReceive(f5_2 message) {
    }
}
