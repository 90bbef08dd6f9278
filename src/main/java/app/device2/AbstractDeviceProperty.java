/*
 * Reads and writes one channel's level as a data point, in two modes chosen at construction. Mode
 * 0 serves a channel owned by a ChannelStatusProperty, and any other mode serves a mesh slot owned
 * by a MeshSlotStatus. load and store each fetch a request object from the PacketController by its
 * class key, address it to the owner, and wrap it in a RetryableOperation that names this point as
 * handler. onChange passes priority 0 results to updateValue and priority 1 results to
 * finishWrite; load builds its operation with 0 in that argument and store with 1. The request
 * class keys are cached in static fields shared by every instance.
 */
package app.device2;

import app.codec.IntFieldWriter;
import app.contracts.Callback;
import app.contracts.SensorRecord;
import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.datamodel.RetryableOperation;
import mesh.MeshSlotStatus;
import app.record.DeviceRecord;
import app.record.ModeRecord;
import app.request.ChannelRequest;
import app.sensor.SensorSlots;
import app.sensor.SensorValue;
import app.sensor.SlotHolder;
import app.tasks.Envelope;
import transport.BaseRequest;
import transport.PacketController;
import app.values.FlagValue;
import app.values.SlotArray;
import app.values.ValueTable;

import com.google.android.gms.internal.measurement.f5_2;

/*
* Brightness (mode 0) or position (mode 1) property of a channel.
*/
public abstract class AbstractDeviceProperty extends DataPoint
{
	/**
	 * Mode 1 names the point "position" and any other mode names it "brightness". The methods
	 * below branch on 0 versus everything else, so the owner's type must match that branch or the
	 * casts fail.
	 */
	public AbstractDeviceProperty(DataSegment owner, final int kind)
	{
		super(owner, kind == 1 ? "position" : "brightness", null);
		mode = kind;
	}

	@Override
	public final void onChange(Envelope envelope)
	{
		
		// Mode 0 reads a DeviceRecord's ValueTable, and every other mode reads a SensorSlots table
		// and inverts the level.
		switch( mode )
		{
			case 0:

		        RetryableOperation retryableoperation = (RetryableOperation)envelope.operation;
        		// The payload is examined only when handleResult accepts this envelope; otherwise
        		// nothing happens.
        		if ( retryableoperation.handleResult(this, envelope) ) {
        			switch(retryableoperation.priority)
        			{
        				case 0: 
        					// A failed read leaves the current value unchanged.
        					if ( retryableoperation.succeeded ) {
		                		DeviceRecord deviceRecord = (DeviceRecord)envelope.payload;
		                		// The owner's index selects this channel's slot in the returned
		                		// table.
		                		int channel = ((ChannelStatusProperty)owner).index;
								ValueTable valueTable = (ValueTable)deviceRecord;
		                		FlagValue flagValue = null;
		                		Object anObject = valueTable.values[channel];
								if(anObject != null) {
									flagValue = (FlagValue)anObject;
								}
		                		// For example, a FlagValue whose value is 40 becomes the string
		                		// "40".
		                		String value = String.valueOf(flagValue.value); 
		                		updateValue(value);
		                	}
        					break;
        				case 1:
				        	// The operation's key and outcome go to finishWrite, so the pending
				        	// write completes whether it succeeded or not.
				        	final boolean flag = retryableoperation.succeeded;
				        	final Object key = retryableoperation.key;
				        	finishWrite(key, flag);
        					break;
        			}
				}
    			break;
			default:

		        RetryableOperation retryableoperation1 = (RetryableOperation)envelope.operation;
        		if ( retryableoperation1.handleResult(this, envelope) ) {
        			switch(retryableoperation1.priority)
        			{
        				case 0: 
        					if ( retryableoperation1.succeeded ) {
		                		SensorRecord sensorRecord = (SensorRecord)envelope.payload;
		                		// The mesh branch indexes the table by channelId, not by the
		                		// groupId used to address the request.
		                		int channel1 = ((MeshSlotStatus)owner).channelId;
								SensorSlots sensorSlots = (SensorSlots)sensorRecord;
		                		SensorValue sensorValue = null;
		                		Object anObject1 = sensorSlots.values[channel1];
								if(anObject1 != null) {
									sensorValue = (SensorValue)anObject1;
								}
		                		// A level of 30 becomes position "70"; a level of 101 leaves value
		                		// null, and that null is passed to updateValue.
		                		int value2 = sensorValue.level;
		                		String value = null; 
				        		// position is reported inverted; levels above 100 give no value
				        		if( value2 <= 100)
				        			value = String.valueOf(100 - value2);
		                		updateValue(value);
		                	}
        					break;
        				case 1:
				        	final boolean flag1 = retryableoperation1.succeeded;
				        	final Object key1 = retryableoperation1.key;
				        	finishWrite(key1, flag1);
        					break;
        			}
				}
    			break;
		}
	}

	@Override
	public final void onReceive(f5_2 envelope)
	{
	}

	@Override
	public final void load(PacketController pmNetworkAdapter)
	{
		
		switch( mode )
		{
			case 0:

		        // Looks up the DeviceRecord request key and caches it in valueClass on first use.
		        Class a = valueClass;
		        if ( a == null ) {
		            a = DeviceRecord.class;
		            valueClass = DeviceRecord.class;
		        }
				// The handler found for the key is the request object; ready, channel and index
				// are set on it before the operation is created.
				DeviceRecord deviceRecord = (DeviceRecord)pmNetworkAdapter.findHandlerFor(a);
				((BaseRequest)deviceRecord).ready = true;
				((ChannelRequest)deviceRecord).channel = ((ChannelStatusProperty)owner).channel;
				((ChannelRequest)deviceRecord).setIndex(((ChannelStatusProperty)owner).index);
		    	new RetryableOperation(deviceRecord, false, 4000, 2, null, this, 0, null, (ChannelStatusProperty)owner);
    			break;
			default:

		        Class a1 = rangeClass;
		        if ( a1 == null ) {
		            a1 = SensorRecord.class;
		            rangeClass = SensorRecord.class;
		        }
				// Mesh reads address the request by the owner's groupId and index it by channelId.
				SensorRecord sensorRecord = (SensorRecord)pmNetworkAdapter.findHandlerFor(a1);
				((BaseRequest)sensorRecord).ready = true;
				((ChannelRequest)sensorRecord).channel = ((MeshSlotStatus)owner).groupId;
				((ChannelRequest)sensorRecord).setIndex(((MeshSlotStatus)owner).channelId);
	        	new RetryableOperation(sensorRecord, false, 4000, 2, null, this, 0, null, (MeshSlotStatus)owner);
    			break;
		}
	}

	@Override
	public final void store(PacketController pmNetworkAdapter, final String value)
	{
		
		switch( mode )
		{
			case 0:

		        Class a = setterClass;
		        if ( a == null ) {
		            a = ModeRecord.class;
		            setterClass = ModeRecord.class;
		        }
				// Writes set writeFlag on the request and put the new value into the record's slot
				// for this channel.
				ModeRecord modeRecord = (ModeRecord)pmNetworkAdapter.findHandlerFor(a);
				((BaseRequest)modeRecord).ready = true;
				((ChannelRequest)modeRecord).writeFlag = true;
				((ChannelRequest)modeRecord).channel = ((ChannelStatusProperty)owner).channel;
				((ChannelRequest)modeRecord).setIndex(((ChannelStatusProperty)owner).index);
				IntFieldWriter intFieldWriter = new IntFieldWriter(3);
				// value must be a decimal integer, or Integer.parseInt throws
				// NumberFormatException before the operation is created.
				final int writeValue = Integer.parseInt(value);
    			    	// Both branches store writeValue in the writer's value field.
    			    	switch (3) { case 3: { final app.codec.IntFieldWriter anObject = intFieldWriter; anObject.value = writeValue; break;} default: { final app.codec.IntFieldWriter anObject = intFieldWriter; anObject.value = writeValue; break;}}
				((SlotArray)modeRecord).values[((ChannelStatusProperty)owner).index] = intFieldWriter;
	        	new RetryableOperation(modeRecord, true, 4000, 2, null, this, 1, null, (ChannelStatusProperty)owner);
    			break;
			default:

		        // "stop" is sent as 101, a position is sent inverted
		        int v = value.equalsIgnoreCase("stop") ? 101 : 0;
                // The text is parsed only when v is still 0. "30" gives 70, "stop" in any case
                // keeps 101, and text that is neither a number nor "stop" is caught and leaves 0.
                if( v < 100 ) 
                    try
                    {
                        v = 100 - Integer.parseInt(value);
                    } 
			catch(Exception e)
			{
			}

		        // levelClass caches Callback.class as the write request key for mesh slots.
		        Class a1 = levelClass;
		        if ( a1 == null ) {
		            a1 = Callback.class;
		            levelClass = Callback.class;
		        }
			Callback multilevelControlCallback = (Callback)pmNetworkAdapter.findHandlerFor(a1);
			((BaseRequest)multilevelControlCallback).ready = true;
			((ChannelRequest)multilevelControlCallback).writeFlag = true;
			((ChannelRequest)multilevelControlCallback).channel = ((MeshSlotStatus)owner).groupId;
			((ChannelRequest)multilevelControlCallback).setIndex(((MeshSlotStatus)owner).channelId);
			// The mesh write builds its IntFieldWriter with 6 rather than 3; for "stop" it carries
			// 101.
			IntFieldWriter intFieldWriter1 = new IntFieldWriter(6);
			final int writeValue1 = v;
    			    	switch (3) { case 3: { final app.codec.IntFieldWriter anObject2 = intFieldWriter1; anObject2.value = writeValue1; break;} default: { final app.codec.IntFieldWriter anObject2 = intFieldWriter1; anObject2.value = writeValue1; break;}}
			((SlotHolder)multilevelControlCallback).values[((MeshSlotStatus)owner).channelId] = intFieldWriter1;
	        	new RetryableOperation(multilevelControlCallback, true, 4000, 2, null, this, 1, null, (MeshSlotStatus)owner);
    			break;
		}
	}

		/**
		 * The keys are filled lazily on the first load or store and then reused. valueClass and
		 * setterClass serve mode 0, and rangeClass and levelClass serve the other modes.
		 */
		public static Class valueClass;
		public static Class setterClass;
		public static Class levelClass;
		public static Class rangeClass;
		/**
		 * Fixed at construction, it selects the branch in onChange, load and store.
		 */
		public final int mode;
}
