/*
 * Discovers the channels of one mesh group and registers each one as a ChannelStatusProperty.
 * refreshMeshes first marks the slots already known from device names, then reads the group list.
 * onChange takes this group's bit mask from that list, adds any unseen slot, and resubmits the
 * operation with a member query; that query's result adds further slots and reports discovery
 * complete. onReceive applies the same member check to lists that are pushed to it. acknowledged
 * keeps a slot from being added twice, and it must hold at least 16 entries before discovery runs.
 */
package app.device2;

import checks.Checks;
import app.connection.Connection;
import app.cookie.DeviceEntry;
import app.datamodel.DataSegment;
import app.datamodel.DataProvider;
import app.datamodel.DiscoveryManager;
import app.datamodel.RetryableOperation;
import events.AppMarker;
import app.listrecord.ListRecordMarker;
import app.listrecord.ListRecordMarkerAlt;
import app.shared.MeshEventSink;
import app.tasks.Envelope;
import transport.BaseRequest;
import transport.PacketController;
import app.vector.VectorEntry;
import app.vector.VectorRecord;
import app.vector.VectorRecordList;

import com.google.android.gms.internal.measurement.f5_2;

public final class MeshGroup extends Connection implements MeshEventSink
{
	public MeshGroup(DataProvider gateway, DiscoveryManager context, Object arg)
	{
		super(gateway, context, arg);
	}

	@Override
	public final void onChange(Envelope envelope)
	{
		
		RetryableOperation retryableoperation = (RetryableOperation)envelope.operation;
		if ( retryableoperation.handleResult(this, envelope) ) {
			switch(retryableoperation.priority)
			{
				case 0:
					if ( retryableoperation.succeeded ) {
						ListRecordMarkerAlt listRecordMarkerAlt = (ListRecordMarkerAlt)envelope.payload;
						int meshId = this.meshId;
				        VectorRecordList vectorRecordList = (VectorRecordList)listRecordMarkerAlt;
				        // meshId indexes the entries vector, so it must be below the list's size.
				        VectorEntry vectorEntry = (VectorEntry)(vectorRecordList.entries.elementAt(meshId));
				        // Each of the low 16 bits is one slot; a mask of 0x0005 adds slots 0 and 2
				        // unless they are already acknowledged.
				        for ( int i = 0; i < 16; i++) {
							if ( (vectorEntry.bits >> i & 1) == 1 ) {
								if ( acknowledged[i] != true ) {
									addChild(i);
								}
							}
						}
						// then query the members of this mesh group
						PacketController packetController = ((DiscoveryManager)manager).registry;
						Class a = markerClass;
						if ( a == null ) {
							a = ListRecordMarker.class;
							markerClass = ListRecordMarker.class;
						}
						ListRecordMarker listRecordMarker = (ListRecordMarker)packetController.findHandlerFor(a);
						((VectorRecord)listRecordMarker).meshId = this.meshId;
						((BaseRequest)listRecordMarker).ready = true;
						// Resubmits the same operation with the member request and returns without
						// reporting discovery; case 1 handles the ListRecordMarker result.
						retryableoperation.resubmit(listRecordMarker, 30000, 0, 1);
						return;
					}
					// A failed read in either case breaks out to the failure report below the
					// switch.
					break;
				case 1:
					if ( retryableoperation.succeeded ) {
						ListRecordMarker listRecordMarker1 = (ListRecordMarker)envelope.payload;
						// Adds every slot that the member record marks and that is not yet
						// acknowledged, then reports successful discovery.
						final boolean[] deviceInfo = acknowledged;
						for ( int i = 0; i < 16; i++) {
							if ( ((VectorRecord)listRecordMarker1).isSet(i) == true ) {
								if ( deviceInfo[i] != true ) {
									addChild(i);
								}
							}
						}
						((DiscoveryManager)manager).onDiscoveryCompleted(true);
						return;
					}
					break;
				// Results of any other priority are dropped without reporting discovery.
				default:
					return;
			}
			((DiscoveryManager)manager).onDiscoveryCompleted(false);
		}
	}

	@Override
	public final void onStop()
	{
	}

	@Override
	public final void onReceive(f5_2 envelope)
	{
		
		// Pushed member lists add slots the way case 1 does, but never report discovery.
		AppMarker appMarker = (AppMarker)envelope.d;
		if ( appMarker instanceof ListRecordMarker) {
			ListRecordMarker listRecordMarker = (ListRecordMarker)appMarker;
			final boolean[] infoRsrqSet = acknowledged;
			for ( int i = 0; i < 16; i++) {
				if ( ((VectorRecord)listRecordMarker).isSet(i) == true ) {
					if ( infoRsrqSet[i] != true ) {
						addChild(i);
					}
				}
			}
		}
	}

	@Override
	public final void refreshMeshes()
	{
		int meshId = this.meshId;
		DeviceEntry[] members = ((DiscoveryManager)manager).getDevices();
		// Devices named "mesh.<meshId>.<slot>" are already registered, so their slots are marked
		// before the query. For meshId 4, "mesh.4.7" marks slot 7, and the slot must be below
		// acknowledged's length.
		for ( int i = 0; i < members.length; i++ ) {
			String[] tokens = Checks.split(46, ((DataSegment)members[i]).name);
			if ( tokens[0].equals("mesh") ) {
				String str = String.valueOf(meshId);
				if ( tokens[1].equals(str) ) {
					int parseInt = Integer.parseInt(tokens[2]);
					acknowledged[parseInt] = true;
				}
			}
		}
		PacketController packetController = ((DiscoveryManager)manager).registry;
		Class a = altMarkerClass;
		if ( a == null ) {
			a = ListRecordMarkerAlt.class;
			altMarkerClass = ListRecordMarkerAlt.class;
		}
		ListRecordMarkerAlt listRecordMarkerAlt = (ListRecordMarkerAlt)packetController.findHandlerFor(a);
		((BaseRequest)listRecordMarkerAlt).ready = true;
		// Priority 0 sends the group list result to the first case of onChange.
		new RetryableOperation(listRecordMarkerAlt, true, 3000, 0, null, this, 0, null, null);
	}

	public final void addChild(final int slot)
	{
		// For meshId 4 and slot 2 this builds the uid "mesh.4.2", which ChannelStatusProperty
		// parses back into channel 4 and index 2.
		StringBuffer stringBuffer = new StringBuffer("mesh.").append(meshId);
		stringBuffer.append('.').append(slot);
		ChannelStatusProperty channelStatusProperty = new ChannelStatusProperty((DataProvider)provider, (DiscoveryManager)manager, stringBuffer.toString());
		((DiscoveryManager)manager).onDeviceDiscovered(channelStatusProperty); 
		// The slot is marked after registration, so later results do not add it again.
		acknowledged[slot] = true;
	}

		public static Class altMarkerClass;
		public static Class markerClass;
		/**
		 * The mesh group id, used in child uids and to pick this group's entry from the list.
		 */
		public int meshId;
		public boolean[] acknowledged;
}
