package app.thermostat;

import com.google.android.gms.internal.measurement.f5_2;

import app.cookie.DeviceEntry;

import app.datamodel.DataProvider;
import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;
import app.datamodel.RetryableOperation;

import app.connection.Connection;

import events.AppMarker;

import handlers.MeshHandler;

import meshdata.VectorEntry;

import meshlist.ListRecordMarker;
import meshlist.ListRecordMarkerAlt;

import app.tasks.Envelope;

import transport.PacketController;

import checks.Checks;

/**
 * This class scans a specific mesh and extracts its endpoints.<br>
 */
public final class MeshScanner extends Connection implements MeshHandler {
  // Cached handler classes
  public static Class cachedSourceClass;
  public static Class cachedTargetClass;

  // The mesh index identifies the mesh
  public int meshId;

  // The mask reflects the presence of an endpoint in the current scan
  public boolean[] addedEndpoints;

  /**
   * meshId and addedEndpoints are not set here. addedEndpoints must hold at least 16 entries
   * before any scan, because every loop indexes it from 0 to 15.
   */
  public MeshScanner(DataProvider provider, DiscoveryManager context, Object information) {
    super(provider, context, information);
  }

  @Override
  public final void onStart() {
  }

  @Override
  public final void onReceive(f5_2 event) {
    AppMarker state = (AppMarker) event.d;

    // Only ListRecordMarker events add endpoints. Other events are ignored.
    if(state instanceof ListRecordMarker) {
      ListRecordMarker networks = (ListRecordMarker) state;

      // Endpoints already marked are skipped, so repeated notifications never create a second
      // MeshEndpoint.
      for(int i = 0; i < 16; i++) {
        if(networks.containsIndex(i) && !addedEndpoints[i])
          addEndpoint(i);
      }

      return;
    }
  }

  // This allows the MeshScanner to load the list of endpoints at configuration time
  @Override
  public final void loadEndpoints() {
    // Devices whose names do not start with "mesh", or that belong to another mesh, are skipped.
    // The mesh part is compared as text, so "mesh.2.7" marks index 7 when meshId is 2, but
    // "mesh.02.7" does not match.
    DeviceEntry[] devices = ((DiscoveryManager) context).getDevices();

    // This loop marks the endpoints of this mesh that are already registered
    for(int i = 0; i < devices.length; i++) {
      String[] chain = Checks.split('.', ((DataSegment) (devices[i])).name);

      if(chain[0].equals("mesh") && chain[1].equals(String.valueOf(meshId))) {
        int index = Integer.parseInt(chain[2]);
        // Registered endpoints are marked before the list request, so its result does not add them
        // again.
        addedEndpoints[index] = true;
      }
    }

    // This code allocates the handler of the operation, and initializes it
    Class segmentType;

    // Create the handler
    if((segmentType = cachedSourceClass) == null) {
      segmentType = ListRecordMarkerAlt.class;
      cachedSourceClass = segmentType;
    }

    // get it properly initialized
    ListRecordMarkerAlt handler = (ListRecordMarkerAlt) ((DiscoveryManager) context).registry.findHandlerFor(segmentType);
    handler.ready = true;

    // start the operation
    RetryableOperation start = new RetryableOperation(handler, true, 3000, 0, null, this, 0, null, null);
  }

  /**
   * Builds the name "mesh.<meshId>.<ep>", which is the exact form MeshEndpoint parses.
   */
  public final void addEndpoint(int ep) {
    StringBuffer name = new StringBuffer("mesh.");

    name.append(meshId);
    name.append('.');
    name.append(ep);

    // get a device representing the MeshEndpoint permanently in the list
    ((DiscoveryManager) context).onDeviceDiscovered(new MeshEndpoint((DataProvider) provider, (DiscoveryManager) context, name.toString()));
    addedEndpoints[ep] = true;
  }

  // Handles the results of the mesh list request and of the probe
  @Override
  final public void onChange(Envelope envelope) {
    // Case 0 handles the mesh list. On success it restarts the same operation as the probe, whose
    // result arrives as case 1.
    RetryableOperation operation = (RetryableOperation) envelope.operation;

    // Do your thing only if the base class tells you to run
    if(operation.handleResult(this, envelope)) {
      switch(operation.priority) {
        case 0:
          {
            // For each bit in the mesh entry, add the endpoints not known yet
            if(operation.succeeded) {
              ListRecordMarkerAlt list = (ListRecordMarkerAlt) envelope.target;
              // The list must have an entry at position meshId, or elementAt throws
              // ArrayIndexOutOfBoundsException.
              VectorEntry entry = (VectorEntry) list.entries.elementAt(meshId);

              // Bit i of the mask stands for endpoint i. A mask of 0x0005 adds endpoints 0 and 2.
              for(int i = 0; i < 16; i++)
                if((entry.mask >> i & 1) == 1 && !addedEndpoints[i])
                  addEndpoint(i);

              // create a probe of the mesh we are scanning...
              PacketController registry = ((DiscoveryManager) context).registry;
              Class segmentType;

              // Create the handler
              if((segmentType = cachedTargetClass) == null) {
                segmentType = ListRecordMarker.class;
                cachedTargetClass = segmentType;
              }

              // get it properly initialized
              devices.DeviceEntity handler = (devices.DeviceEntity) registry.findHandlerFor(segmentType);
              handler.meshId = meshId;
              handler.ready = true;

              // restart the operation
              operation.restart(handler, 30000, 0, 1);
            }
            else {
              // report that the scan failed
              ((DiscoveryManager) context).onDiscoveryCompleted(false);
            }
            break;
          }

        case 1:
          // add the endpoints found by the probe and report the result of the scan
          if(operation.succeeded) {
            ListRecordMarker networks = (ListRecordMarker) envelope.target;

            for(int i = 0; i < 16; i++)
              if(networks.containsIndex(i) && !addedEndpoints[i])
                addEndpoint(i);
          }
          ((DiscoveryManager) context).onDiscoveryCompleted(operation.succeeded);
          break;
      }
    }
  }
}
