/*
 * Exposes a read-only "access level" string for the owning panel. load sends a query built from
 * the panel's partition mask and access code through a RetryableOperation. onChange turns the
 * matching ConfigTagD reply into one of the listed values.
 */
package alarm.attributes;

import app.config.ConfigTagD;
import app.config.ConfigTagI;
import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.datamodel.RetryableOperation;
import app.tasks.Envelope;
import events.AppMarker;
import transport.BaseRequest;
import transport.PacketController;
import records.IdRecord;

import com.google.android.gms.internal.measurement.f5_2;

public final class AccessLevelAttribute extends DataPoint
{
	public AccessLevelAttribute( DataSegment owner )
	{
		super( owner, "access level", null );
		properties.put( "access", "R" );
		properties.put( "type", "string" );
		properties.put( "values", "master|user|limited|denied" );
	}

	@Override
	public final void onChange( Envelope envelope )
	{
		final AppMarker obj = (AppMarker) envelope.payload;
		// Replies for other devices or of other types leave the value alone but still reach
		// handleResult below.
		if( obj instanceof ConfigTagD )
			if( ((devices.DeviceEntity)(ConfigTagD)obj).entityId == ((PanelCodeTask)owner).deviceId )
			{
				final int access = (((records.DatedFlagsRecord)(ConfigTagD)obj).accessLevel);
				// Codes 0 to 3 map to denied, master, user and limited; any other code, e.g. 4,
				// passes null to updateValue.
				updateValue( access == 0 ? "denied" : access == 1 ? "master" : access == 2 ? "user" : access == 3 ? "limited" : null );
			}
		((RetryableOperation)envelope.operation).handleResult( this, envelope );
	}

	@Override
	public final void setValue( String value )
	{
		// Writes are refused, matching the "R" access property.
		throw new RuntimeException( "Access is read only");
	}

	@Override
	public final void onReceive( f5_2 message )
	{
		;
	}

	@Override
	public final void load( PacketController world )
	{
		// Queries only while value is null, so a value already known is not read again.
		if( value == null )
		{
			// One handler object is viewed as BaseRequest, IdRecord and DeviceEntity, so each cast
			// below writes into the same request.
			final ConfigTagI cmd = (ConfigTagI) world.findHandlerFor( ConfigTagI.class );
			final BaseRequest request = (BaseRequest) cmd;
			request.ready = true;
			final PanelCodeTask panel = (PanelCodeTask) owner;
			request.listener = panel;
			final IdRecord record = (IdRecord) cmd;
			record.kind = 30;
			((devices.DeviceEntity) cmd).index = panel.partitionMask;
			record.hexId = panel.accessCode;

			new RetryableOperation( cmd, false, 4000, 2, null, this, 0, null, null );
		}
	}

	@Override
	public final void store( PacketController world, String value )
	{
	}
}
