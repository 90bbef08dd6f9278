/*
 * Exposes a channel's status bits as read-only, comma-separated text. Kind 0, named "faults",
 * reports CONTROL, OVERHEATING and OVERLOADING, and any other kind reports FAVORITE, PRESENCE and
 * TWILIGHT. The point sends no requests of its own: load and store do nothing, and onChange only
 * formats a DeviceRecord payload handed to it. Each instance is tied to the brightness property
 * built beside it, and removing the point removes that property.
 */
package app.device2;

import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import events.AppMarker;
import app.record.DeviceRecord;
import app.tasks.Envelope;
import transport.PacketController;
import app.values.FlagValue;
import app.values.ValueTable;

import com.google.android.gms.internal.measurement.f5_2;

public final class FaultFlagsProperty extends DataPoint
{
	/**
	 * The kind picks the name and the advertised format. Kind 1 is named "flags", and every kind
	 * other than 0 advertises and reports the flags set.
	 */
	public FaultFlagsProperty(DataSegment owner, AbstractDeviceProperty brightness, final int kind)
	{
		super(owner, kind == 1 ? "flags" : "faults", null);
		mode = kind;
		owner2 = brightness;
		switch(kind)
		{
			case 0:
				properties.put("access", "R");
				properties.put("type", "comma separated list");
				properties.put("format", "[CONTROL,][OVERHEATING,][OVERLOADING]");
				break;
			default:
				properties.put("access", "R");
				properties.put("type", "comma separated list");
				properties.put("format", "[FAVORITE,][PRESENCE,][TWILIGHT]");
				break;
		}
	}

	@Override
	public final void onChange(Envelope envelope)
	{
		
		switch(mode)
		{
			case 0: 

		        // A payload that is not a DeviceRecord, or a missing slot for this channel, leaves
		        // the value unchanged.
		        AppMarker appMarker = (AppMarker)envelope.payload;
		        if ( appMarker instanceof DeviceRecord ) {
		            DeviceRecord deviceRecord = (DeviceRecord)appMarker;
		            // The owner must be a ChannelStatusProperty; its index selects this channel's
		            // FlagValue.
		            int channel = ((ChannelStatusProperty)owner).index;
			    ValueTable valueTable = (ValueTable)deviceRecord;
		            FlagValue flagValue = null;
		            Object anObject = valueTable.values[channel];
			    if(anObject != null)
				flagValue = (FlagValue)anObject;
		            if ( flagValue != null ) {
 
			            // A comma is added only when text already precedes. Overheating with
			            // overloading gives "OVERHEATING,OVERLOADING", and no set bits give an
			            // empty string.
			            StringBuffer stringBuffer = new StringBuffer();
			            if ( flagValue.control == true ) {
			                stringBuffer.append("CONTROL");
			            }
			            if ( flagValue.overheating== true ) {
			                if ( stringBuffer.length() > 0 ) {
			                    stringBuffer.append(',');
			                }
			                stringBuffer.append("OVERHEATING");
			            }
			            if ( flagValue.overloading == true ) {
			                if ( stringBuffer.length() > 0 ) {
			                    stringBuffer.append(',');
			                }
			                stringBuffer.append("OVERLOADING");
			            }
			            updateValue(stringBuffer.toString());
		    		}
	    		}
				break;
			default:

		        AppMarker appMarker1 = (AppMarker)envelope.payload;
		        if ( appMarker1 instanceof DeviceRecord ) {
		            DeviceRecord deviceRecord1 = (DeviceRecord)appMarker1;
		            int channel1 = ((ChannelStatusProperty)owner).index;
			    ValueTable valueTable1 = (ValueTable)deviceRecord1;
		            FlagValue flagValue1 = null;
		            Object anObject1 = valueTable1.values[channel1];
			    if(anObject1 != null)
				flagValue1 = (FlagValue)anObject1;
		            if ( flagValue1 != null ) {
 
			            // The other bits are built the same way; favorite and twilight alone give
			            // "FAVORITE,TWILIGHT".
			            StringBuffer stringBuffer = new StringBuffer();
			            if ( flagValue1.favorite == true ) {
			                stringBuffer.append("FAVORITE");
			            }
			            if ( flagValue1.presence== true ) {
			                if ( stringBuffer.length() > 0 ) {
			                    stringBuffer.append(',');
			                }
			                stringBuffer.append("PRESENCE");
			            }
			            if ( flagValue1.twilight == true ) {
			                if ( stringBuffer.length() > 0 ) {
			                    stringBuffer.append(',');
			                }
			                stringBuffer.append("TWILIGHT");
			            }
			            updateValue(stringBuffer.toString());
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
	public final void setValue(String value)
	{
		
		// Throws for every kind, so callers must not write these points.
		switch(mode)
		{
			case 0:
				throw new java.lang.RuntimeException("Access is read only");
			default:
				throw new java.lang.RuntimeException("Access is read only");
		}	
	}

	/**
	 * Does nothing; this point's value comes only from onChange.
	 */
	@Override
	public final void load(PacketController pmNetworkAdapter)
	{
	}

	@Override
	public final void store(PacketController pmNetworkAdapter, final String value)
	{
	}

	@Override
	public final void remove()
	{
		
		// In both kinds this delegates to the brightness property given at construction, rather
		// than removing this point itself.
		switch(mode)
		{
			case 0:
				owner2.remove();
				break;
			default:
				owner2.remove();
				break;
		}
	}

	public final int mode;
	/**
	 * The brightness property this point belongs to, used by remove.
	 */
	public final AbstractDeviceProperty owner2;
}
