/*
 * Represents one channel of a mesh group as a data segment, built from a name such as mesh.3.5,
 * which gives group 3 and channel 5. performExtract requests the channel's configuration, and
 * onChange turns the channel table reply into three attributes: a value property chosen by channel
 * kind, plus fault and flag lists. performDelete sends a delete request, and onChange reports its
 * outcome, telling the two replies apart by priority. describeError turns a reply's per-channel
 * bits into an error code, and isRecoverable says which codes count as recoverable.
 */
package mesh;

import app.contracts.ChannelContract;
import app.cookie.Attribute;
import app.datamodel.DataProvider;
import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;
import app.datamodel.ErrorPolicy;
import app.datamodel.RetryableOperation;
import app.device2.AbstractDeviceProperty;
import app.tasks.Envelope;
import com.google.android.gms.internal.measurement.f5_2;
import constants.TaggedTarget;
import events.AppMarker;
import java.util.Vector;
import checks.Checks;
import transport.BaseRequest;
import transport.PacketController;

public final class MeshSlotStatus extends DataSegment implements ErrorPolicy {
    public static Class cachedBaseClass;
    public static Class cachedConfigClass;
    public static Class cachedStatusClass;
    /**
     * Bit position in every per-channel mask, and the index into the channel and status tables.
     */
    public final int channelId;
    public final int groupId;

    /**
     * The second and third dot-separated parts must be integers. mesh.3.5 gives groupId 3 and
     * channelId 5, and non-numeric parts make parseInt throw.
     */
    public MeshSlotStatus(DataProvider dataProvider, DiscoveryManager discoveryManager, String str) {
        super(1, dataProvider, discoveryManager, str);
        String[] parts = Checks.split(46, str);
        this.groupId = Integer.parseInt(parts[1]);
        this.channelId = Integer.parseInt(parts[2]);
    }

    @Override
    public final String describeError(Envelope envelope) {
        AppMarker appMarker = (AppMarker) envelope.marker;
        boolean z = appMarker instanceof TaggedTarget;
        int i = this.channelId;
        if (z) {
            params.ParameterState parameterState = (params.ParameterState) ((TaggedTarget) appMarker);
            if (((parameterState.configuredMask >> i) & 1) != 1) {
                return "DECONFIGURED";
            }
            if (!parameterState.isAcknowledged(i)) {
                return "UNACKNOWLEDGED";
            }
            if (!parameterState.isCapable(i)) {
                return "INCAPABLE";
            }
        } else if (appMarker instanceof tlv.TlvResponse) {
            // This reply type also carries acknowledgement as a mask, but capability as one flag
            // for the whole reply.
            tlvstate.ConfigurationState configurationState = (tlvstate.ConfigurationState) ((tlv.TlvResponse) appMarker);
            if (((configurationState.configuredMask >> i) & 1) != 1) {
                return "DECONFIGURED";
            }
            if (((configurationState.acknowledgedMask >> i) & 1) != 1) {
                return "UNACKNOWLEDGED";
            }
            if (!configurationState.capable) {
                return "INCAPABLE";
            }
        }
        return null;
    }

    @Override
    public final boolean isRecoverable(String str) {
        if (str.equals("DECONFIGURED")) {
            return true;
        }
        return str.equals("INCAPABLE");
    }

    @Override
    public final void onChange(Envelope envelope) {
        AbstractDeviceProperty abstractDeviceProperty;
        RetryableOperation retryableOperation = (RetryableOperation) envelope.operation;
        if (retryableOperation.handleResult(this, envelope)) {
            int i = retryableOperation.priority;
            DiscoveryManager discoveryManager = this.context;
            Object obj = retryableOperation.key;
            if (i != 0) {
                if (i == 1) {
                    // Deletion counts as confirmed when state holds DECONFIGURED, the same code
                    // describeError gives for a cleared configured bit.
                    discoveryManager.onDeletionCompleted(this, this.state.equals("DECONFIGURED"), obj);
                    return;
                }
                return;
            }
            boolean z = retryableOperation.succeeded;
            Attribute[] attributeArr = null;
            if (z) {
                // This channel's table entry. A missing entry is reported as a failed extraction.
                Object entry = ((slots.ChannelTable) ((ChannelContract) ((AppMarker) envelope.marker))).channels[this.channelId];
                slots.ChannelInfo channelInfo = entry != null ? (slots.ChannelInfo) entry : null;
                if (channelInfo == null) {
                    discoveryManager.onExtractionCompleted(this, null);
                    return;
                }
                // Builds the attribute list: the kind-specific property first, then the faults
                // list (0) and the flags list (1), both of which forward removal to that property.
                Vector vector = new Vector();
                int i2 = channelInfo.kind;
                if (i2 == 0) {
                    abstractDeviceProperty = new PercentProperty(this);
                } else if (i2 == 1) {
                    abstractDeviceProperty = new SwitchProperty(this);
                } else if (i2 == 2) {
                    abstractDeviceProperty = new StepProperty(this);
                } else {
                    // Any other kind leaves null in the first position and as both lists'
                    // delegate.
                    abstractDeviceProperty = null;
                }
                vector.addElement(abstractDeviceProperty);
                vector.addElement(new StatusListProperty(this, abstractDeviceProperty, 0));
                vector.addElement(new StatusListProperty(this, abstractDeviceProperty, 1));
                Attribute[] attributeArr2 = new Attribute[vector.size()];
                vector.copyInto(attributeArr2);
                attributeArr = attributeArr2;
            }
            // A failed reply reports null attributes, just as a missing table entry does.
            discoveryManager.onExtractionCompleted(this, attributeArr);
        }
    }

    @Override
    public final void onReceive(f5_2 message) {
    }

    @Override
    public final void performDelete(PacketController packetController, boolean z, Boolean bool) {
        Class cls = cachedStatusClass;
        if (cls == null) {
            cls = tlv.TlvReaderBase.class;
            cachedStatusClass = tlv.TlvReaderBase.class;
        }
        tlv.TlvReaderBase record = (tlv.TlvReaderBase) packetController.findHandlerFor(cls);
        ((BaseRequest) record).ready = true;
        tlvstate.ConfigurationState configurationState = (tlvstate.ConfigurationState) record;
        configurationState.groupId = this.groupId;
        configurationState.channelId = this.channelId;
        ((tlvstate.TlvRecord) record).deleteFlag = z;
        new RetryableOperation(record, true, 4000, 2, bool, this, 1, null, this);
    }

    @Override
    public final void performExtract(PacketController packetController) {
        Class cls = cachedConfigClass;
        if (cls == null) {
            cls = ChannelContract.class;
            cachedConfigClass = ChannelContract.class;
        }
        ChannelContract record = (ChannelContract) packetController.findHandlerFor(cls);
        ((BaseRequest) record).ready = true;
        params.ParameterState parameterState = (params.ParameterState) record;
        parameterState.groupId = this.groupId;
        parameterState.setChannel(this.channelId);
        new RetryableOperation(record, true, 4000, 2, null, this, 0, null, this);
    }
}
