/*
 * Represents one channel as a discoverable data segment, addressed by a channel and an index
 * parsed from its uid. performExtract reads the channel's record and performDelete sends a
 * configuration request; each wraps its request in a RetryableOperation that reports back to
 * onChange. A priority 0 result builds the child points and hands them to the DiscoveryManager: a
 * brightness variant chosen by the mode value, plus faults and flags points tied to it. A priority
 * 1 result reports deletion. describeError turns a record's per-index bits into state names, and
 * isRecoverable decides which of those names are recoverable.
 */
package app.device2;

import checks.Checks;
import app.config.ConfigurationRequest;
import app.config.ConfigurationState;
import constants.TaggedTarget;
import app.cookie.Attribute;
import app.datamodel.DataSegment;
import app.datamodel.DataProvider;
import app.datamodel.DiscoveryManager;
import app.datamodel.ErrorPolicy;
import app.datamodel.RetryableOperation;
import events.AppMarker;
import app.record.ChannelRecord;
import app.request.ChannelRequest;
import app.tlv.TlvReaderBase;
import app.tlv.TlvReaderRecord;
import transport.BaseRequest;
import transport.PacketController;
import app.tasks.Envelope;
import app.values.ChannelValues;
import app.values.ModeValue;

import com.google.android.gms.internal.measurement.f5_2;

import java.util.Vector;

/*
* The uid has the form mesh.[channel].[index].
*/
public final class ChannelStatusProperty extends DataSegment implements ErrorPolicy
{
	/** Class key of the configuration request, looked up once. */
	public static Class cachedParameterClass;

	/**
	 * 46 is the character code of '.', so "mesh.3.5" gives channel 3 and index 5. Both tokens must
	 * be decimal integers or the constructor throws.
	 */
	public ChannelStatusProperty(DataProvider gateway, DiscoveryManager context, String uid)
	{
		super(1, gateway, context, uid);
		String[] tokens = Checks.split(46, uid);
		channel = Integer.parseInt(tokens[1]);
		index = Integer.parseInt(tokens[2]);
	}

	@Override
	public final String describeError(Envelope envelope)
	{
		// The checks run in a fixed order and the first failing one wins: configured bit, then
		// acknowledgement, then capability. Null means no error, and payloads of any other type
		// also give null.
		AppMarker appMarker = (AppMarker)envelope.payload;
		if ( appMarker instanceof TaggedTarget ) {
			ChannelRequest configurableRecord = (ChannelRequest)(TaggedTarget)appMarker;
			// Bit number index of configuredMask tells whether this channel is configured. With
			// index 2 and mask 5 (binary 101), (5 >> 2) & 1 is 1, so the check passes.
			if ( ((configurableRecord.configuredMask >> index) & 1) != 1 ) {
				return "DECONFIGURED";
			}
			else if ( configurableRecord.isAcknowledged(index) != true ) {
				return "UNACKNOWLEDGED";
			}
			else if ( configurableRecord.isCapable(index) != true ) {
				return "INCAPABLE";
			}
			else {
				return null;
			}
		}
		else if ( appMarker instanceof TlvReaderRecord ) {
			ConfigurationState tlvRecord = (ConfigurationState)(TlvReaderRecord)appMarker;
			if ( ((tlvRecord.configuredMask >> index) & 1) != 1 ) {
				return "DECONFIGURED";
			}
			else if ( ((tlvRecord.ackMask >> index) & 1) != 1 ) {
				return "UNACKNOWLEDGED";
			}
			else if ( tlvRecord.capable != true ) {
				return "INCAPABLE";
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	@Override
	public final void onChange(Envelope envelope)
	{
		
        RetryableOperation retryableoperation = (RetryableOperation)envelope.operation;
        // Results that handleResult does not accept are ignored.
        if ( retryableoperation.handleResult(this, envelope) ) {
        	int priority = retryableoperation.priority;
        	switch(priority)
        	{
        		case 0: 
        			final boolean flag = retryableoperation.succeeded;
        			if ( flag ) {
		                ChannelRecord channelRecord = (ChannelRecord)envelope.payload;
				ChannelValues channelValues = (ChannelValues)channelRecord;
		                ModeValue modeValue = null;
		                Object anObject = channelValues.values[index];
				if(anObject != null) {
					modeValue = (ModeValue)anObject;
				}
				// A missing slot ends extraction with null properties, the same report as a failed
				// read.
				if(modeValue == null) {
					context.onExtractionCompleted(this, null);
					return;
				}
		                java.util.Vector vector = new java.util.Vector();
				int value = modeValue.value;
		                AbstractDeviceProperty property = null;
				// the channel mode selects the brightness property variant
				switch( value ) {
					case 0:
                		        	property = new BrightnessControl(this);
						break;
					case 1:
                		        	property = new BrightnessRangeControl(this);
						break;
					case 2:
                			        property = new BrightnessWriteOnly(this);
						break;
				}
		                // The array order is fixed: the brightness property, then the faults point
		                // (kind 0), then the flags point (kind 1), all tied to the same property.
		                vector.addElement(property);
		                vector.addElement(new FaultFlagsProperty(this, property, 0));
		                vector.addElement(new FaultFlagsProperty(this, property, 1));
                		Attribute[] properties = new Attribute[vector.size()];
                		vector.copyInto(properties);
	                	final DiscoveryManager component = context;
	               		component.onExtractionCompleted(this, properties);
                	}   			
			else
				{
		                	// A failed read ends extraction with null properties.
		                	final DiscoveryManager component = context;
				final Attribute[] properties = null;
	               		component.onExtractionCompleted(this, properties);
				}
			break;
        		case 1: 
        			final Object key = retryableoperation.key;
				final DiscoveryManager component = context;
				// Deletion is reported as successful when this segment's state equals
				// "DECONFIGURED", without checking whether the operation succeeded.
				final boolean succ = state.equals("DECONFIGURED");
               			component.onDeletionCompleted(this, succ, key);
			break;
		}
	}
	}

	@Override
	public final void onReceive(f5_2 envelope)
	{
	}

	@Override
	public final boolean isRecoverable(final String state)
	{
		
	        // Only DECONFIGURED and INCAPABLE count as recoverable; UNACKNOWLEDGED and any other
	        // string give false. The parameter shadows the inherited state field.
	        boolean flag = false;
	        if ( state.equals("DECONFIGURED") ) {
		    flag = true;
		}
	        if ( state.equals("INCAPABLE") ) {
		    flag = true;
		}
		return(flag);
	}

	@Override
	public final void performDelete(PacketController pmNetworkAdapter, final boolean flag, final Boolean bool)
	{
	        // boolClass caches TlvReaderBase.class as the configuration request key.
	        Class a = boolClass;
	        if ( a == null ) {
	            a = TlvReaderBase.class;
	            boolClass = TlvReaderBase.class;
	        }
		TlvReaderBase tlvReaderBase = (TlvReaderBase)pmNetworkAdapter.findHandlerFor(a);
		((BaseRequest)tlvReaderBase).ready = true;
		((ConfigurationState)tlvReaderBase).channel = channel;
		((ConfigurationState)tlvReaderBase).index = index;
		((ConfigurationRequest)tlvReaderBase).state = flag;
		// The request's state is set from flag, bool is passed through to the operation, and
		// priority 1 sends the result to the deletion branch of onChange.
		new RetryableOperation(tlvReaderBase, true, 4000, 2, bool, this, 1, null, this);
	}

	@Override
	public final void performExtract(PacketController pmNetworkAdapter)
	{
	        // This levelClass is a static of this class, separate from
	        // AbstractDeviceProperty.levelClass, and it caches ChannelRecord.class.
	        Class a = levelClass;
	        if ( a == null ) {
	            a = ChannelRecord.class;
	            levelClass = ChannelRecord.class;
	        }
		ChannelRecord channelRecord = (ChannelRecord)pmNetworkAdapter.findHandlerFor(a);
		((BaseRequest)channelRecord).ready = true;
		((ChannelRequest)channelRecord).channel = channel;
		((ChannelRequest)channelRecord).setIndex(index);
		// Priority 0 sends the result to the extraction branch of onChange.
		new RetryableOperation(channelRecord, true, 4000, 2, null, this, 0, null, this);
	}

	
	public static Class boolClass;
	public static Class statusClass;
	public static Class levelClass;
	/**
	 * channel and index are fixed from the uid and address every request this segment sends.
	 */
	public final int channel;
	public final int index;
}
