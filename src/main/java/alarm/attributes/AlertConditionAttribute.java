/*
 * Publishes the owning panel's state as one of two read-only string attributes chosen by variant:
 * the alert condition (quiet, delayed alert, alert, discrete alert) or a comma-separated list of
 * active warnings. onChange reads ConfigTagB or ConfigTagD replies, and onReceive reads
 * AlertEventA or AlertEventB messages. Both filter by the owner's deviceId and call updateValue.
 * load hands the query to the shared OperatingModeTask, and writes are rejected.
 */
package alarm.attributes;

import app.alert.AlertEventA;
import app.alert.AlertEventB;
import app.config.ConfigTagB;
import app.config.ConfigTagD;
import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.header.HeaderV2;
import app.header.HeaderV3;
import app.tasks.Envelope;
import transport.PacketController;
import com.google.android.gms.internal.measurement.f5_2;

public final class AlertConditionAttribute extends DataPoint
{
	/**
	 * The constructor treats 1 as warnings and anything else as alert condition, while onChange
	 * and onReceive treat 0 as alert condition and any other value as warnings.
	 */
	public final int variant;
	/**
	 * Shared task that load calls refresh() on for either variant; this class only uses it there.
	 */
	public final OperatingModeTask condition;

	public AlertConditionAttribute( DataSegment owner, OperatingModeTask alertCondition, int variant )
	{
		// The name is fixed here from variant, so variant 1 registers as "warnings".
		super( owner, variant != 1 ? "alert condition" : "warnings", null );
		this.variant = variant;
		this.condition = alertCondition;

		switch( variant )
		{
			default:
				properties.put( "access", "R" );
				properties.put( "type", "string" );
				properties.put( "values", "quiet|delayed alert|alert|discrete alert" );
				break;
			case 1:
				properties.put( "access", "R" );
				properties.put( "type", "comma separated list" );
				// The handlers append names in the same order as this format, so a published list
				// always follows it.
				properties.put( "format", "[unacknowledged events,][self-protection,][battery,][monitoring,][open entrances,][power,][technical faults,][video link,][telemonitoring,][SIM,][telecommunication,][inhibited products,][doubt removal]" );
				break;
		}
	}

	@Override
	public final void onChange( Envelope envelope )
	{
		final String value;
		final DataSegment controller = owner;
		switch( variant )
		{
			case 0:
			{
				final Object obj = envelope.payload;
				// ConfigTagB and ConfigTagD carry the same 0..3 priority code through different
				// record types (FlagsRecord, DatedFlagsRecord); any other payload type is ignored.
				if( obj instanceof ConfigTagB )
				{
					// Replies for another device return before any update; the owner must be a
					// PanelCodeTask for this cast.
					if( ((devices.DeviceEntity)(ConfigTagB)obj).entityId != ((PanelCodeTask)controller).deviceId )  return;
					final int alertCondition = ((records.FlagsRecord)(ConfigTagB)obj).priority;
					switch( alertCondition )
					{
						case 0: value = "quiet"; break;
						case 1: value = "delayed alert"; break;
						case 2: value = "alert"; break;
						case 3: value = "discrete alert"; break;

						// Codes outside 0..3 leave the previous value in place rather than
						// publishing null, e.g. priority 5 returns with no update.
						default: return;
					}
				}
				else if( obj instanceof ConfigTagD )
				{
					if( ((devices.DeviceEntity)(ConfigTagD)obj).entityId != ((PanelCodeTask)controller).deviceId ) return;
					int alertCondition = ((records.DatedFlagsRecord)(ConfigTagD)obj).priority;
					switch( alertCondition )
					{
						case 0: value = "quiet"; break;
						case 1: value = "delayed alert"; break;
						case 2: value = "alert"; break;
						case 3: value = "discrete alert"; break;

						default:
							return;
					}
				}
				else return;
				// Reached only when one of the two switches above has assigned value.
				updateValue( value );
				break;
			}
			default:
			{
				final Object obj = envelope.payload;
				// A flag appends its name with a comma only when something is already present, so
				// no leading or trailing comma appears; with no flags set the result is the empty
				// string.
				final StringBuffer warnings;
				if( obj instanceof ConfigTagB)
				{
					if( ((devices.DeviceEntity)(ConfigTagB)obj).entityId != ((PanelCodeTask)controller).deviceId ) return;
					warnings = new StringBuffer();

					final records.FlagsRecord pac = (records.FlagsRecord)(ConfigTagB)obj;
					// Example: with only battery and power set, the result is "battery,power".
					if( pac.unacknowledgedEvents )
						warnings.append( "unacknowledged events" );
					if( pac.selfProtection )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "self-protection" );
					}
					if( pac.battery )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "battery" );
					}
					if( pac.monitoring )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "monitoring" );
					}
					if( pac.openEntrances )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "open entrances" );
					}
					if( pac.power )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "power" );
					}
					if( pac.technicalFaults )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "technical faults" );
					}
					if( pac.videoLink )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "video link" );
					}
					if( pac.telemonitoring )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "telemonitoring" );
					}
					if( pac.sim )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "SIM" );
					}
					if( pac.telecommunication )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "telecommunication" );
					}
					if( pac.inhibitedProducts )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "inhibited products" );
					}
					if( pac.doubtRemoval )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "doubt removal" );
					}
				}
				else if( obj instanceof ConfigTagD)
				{
					// Same flag-to-name mapping as the ConfigTagB branch, read from a
					// DatedFlagsRecord instead; keep both lists in step when adding a warning.
					if( ((devices.DeviceEntity)(ConfigTagD)obj).entityId != ((PanelCodeTask)controller).deviceId ) return;
					warnings = new StringBuffer();

					final records.DatedFlagsRecord pac = (records.DatedFlagsRecord)(ConfigTagD)obj;
					if( pac.unacknowledgedEvents )
						warnings.append( "unacknowledged events" );
					if( pac.selfProtection )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "self-protection" );
					}
					if( pac.battery )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "battery" );
					}
					if( pac.monitoring )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "monitoring" );
					}
					if( pac.openEntrances )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "open entrances" );
					}
					if( pac.power )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "power" );
					}
					if( pac.technicalFaults )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "technical faults" );
					}
					if( pac.videoLink )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "video link" );
					}
					if( pac.telemonitoring )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "telemonitoring" );
					}
					if( pac.sim )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "SIM" );
					}
					if( pac.telecommunication )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "telecommunication" );
					}
					if( pac.inhibitedProducts )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "inhibited products" );
					}
					if( pac.doubtRemoval )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "doubt removal" );
					}
				}
				else return;

				// An empty string is passed on as well, so a reply with no flags replaces the
				// previous list.
				updateValue( warnings.toString() );
				break;
			}
		}
	}

	/**
	 * Both variants reject writes, matching their "R" access property.
	 */
	@Override
	public final void setValue( String value )
	{
		switch( variant )
		{
			case 0:
				throw new RuntimeException( "Access is read only");
			default:
				throw new RuntimeException( "Access is read only");
		}
	}

	/**
	 * Unsolicited messages are decoded like onChange replies, but from header fields: modeBits for
	 * the condition and the flag bytes for warnings.
	 */
	@Override
	public final void onReceive( f5_2 message )
	{
		final String value;
		final DataSegment panel = owner;
		switch( variant )
		{
			case 0:
			{
				final Object obj = message.d;
				if( obj instanceof AlertEventA )
				{
					// AlertEventA is dropped when marked suppressed or addressed to another
					// device; AlertEventB below is checked only against deviceId.
					if( ((parsing.ParsedRecord)(AlertEventA)obj).suppressed || ((parsing.ParsedRecord)(AlertEventA)obj).entityId != ((PanelCodeTask)panel).deviceId )  return;
					final int alertCondition =((HeaderV2)(AlertEventA)obj).modeBits;
					switch( alertCondition )
					{
						case 0: value = "quiet"; break;
						case 1: value = "delayed alert"; break;
						case 2: value = "alert"; break;
						case 3: value = "discrete alert"; break;

						// Unknown modeBits values return without updating.
						default: return;
					}
				}
				else if( obj instanceof AlertEventB )
				{
					if( ((parsing.ParsedRecord)(AlertEventB)obj).entityId != ((PanelCodeTask)panel).deviceId ) return;
					int alertCondition = ((HeaderV3)(AlertEventB)obj).modeBits;
					switch( alertCondition )
					{
						case 0: value = "quiet"; break;
						case 1: value = "delayed alert"; break;
						case 2: value = "alert"; break;
						case 3: value = "discrete alert"; break;

						default:
							return;
					}
				}
				else return;
				updateValue( value );
				break;
			}
			// Any variant other than 0 builds the warnings list.
			default:
			{
				final Object obj = message.d;
				final StringBuffer warnings;
				// Only AlertEventA carries warnings here; an AlertEventB message in this variant
				// returns at the else without an update.
				if( obj instanceof AlertEventA )
				{
					if( ((parsing.ParsedRecord)(AlertEventA)obj).suppressed || ((parsing.ParsedRecord)(AlertEventA)obj).entityId != ((PanelCodeTask)panel).deviceId ) return;
					warnings = new StringBuffer();

					final HeaderV2 pac =(HeaderV2)(AlertEventA)obj;
					// Bits 0..7 of byte 15 map to the first eight names and bits 0..4 of byte 16
					// to the last five, e.g. byte 16 bit 1 alone yields "SIM".
					if( pac.flagByte15Bit0 )
						warnings.append( "unacknowledged events" );
					if( pac.flagByte15Bit1 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "self-protection" );
					}
					if( pac.flagByte15Bit2 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "battery" );
					}
					if( pac.flagByte15Bit3 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "monitoring" );
					}
					if( pac.flagByte15Bit4 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "open entrances" );
					}
					if( pac.flagByte15Bit5 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "power" );
					}
					if( pac.flagByte15Bit6 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "technical faults" );
					}
					if( pac.flagByte15Bit7 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "video link" );
					}
					if( pac.flagByte16Bit0 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "telemonitoring" );
					}
					if( pac.flagByte16Bit1 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "SIM" );
					}
					if( pac.flagByte16Bit2 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "telecommunication" );
					}
					if( pac.flagByte16Bit3 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "inhibited products" );
					}
					if( pac.flagByte16Bit4 )
					{
						if( warnings.length() > 0 ) warnings.append( ',' );
						warnings.append( "doubt removal" );
					}
				}
				else return;

				updateValue( warnings.toString() );
				break;
			}
		}
	}

	/**
	 * Neither variant queries the panel itself; both just call refresh() on the shared
	 * OperatingModeTask.
	 */
	@Override
	public final void load( PacketController world )
	{
		switch( variant )
		{
			case 0:
				condition.refresh();
				break;
			default:
				condition.refresh();
				break;
		}
	}

	/**
	 * Nothing is written, since the attribute is read-only.
	 */
	@Override
	public final void store( PacketController world, String value )
	{
	}
}
