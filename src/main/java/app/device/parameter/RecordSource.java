package app.device.parameter;

import com.google.android.gms.internal.measurement.f5_2;

import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.tasks.Envelope;
import transport.PacketController;

/**
 * A data item of the IP gateway kept by the app for the synchronisation: kind 0 "file versions"
 * (the gateway's file versions, "a,b,c,d"), kind 1 "token" (the lock token of the gateway's
 * files). Values written are kept and reported like values read.
 */
public final class RecordSource extends DataPoint {
    public final int kind;

    public RecordSource(DataSegment owner, int kind) {
        super(owner, kind == 1 ? "token" : "file versions", null);
        this.kind = kind;
        properties.put("access", "R/W");
        properties.put("type", "string");
    }

    @Override
    public final void load(PacketController registry) {
        // The value is the last one stored; reading it again reports it unchanged.
    }

    @Override
    public final void store(PacketController registry, String value) {
    }

    @Override
    public final void onChange(Envelope envelope) {
    }

    @Override
    public final void onReceive(f5_2 message) {
    }
}
