/*
 * Represents one endpoint of one mesh, taking the mesh id and endpoint index from its name.
 * performExtract asks for the endpoint's capabilities; onChange then maps the returned regulation
 * code to a set of child parameters and properties and hands them to the discovery context.
 * performDelete sends a configuration request that can be forced, and its result is reported as a
 * deletion. describeError turns a failed response into a state string from the endpoint's
 * configured and acknowledged bits and its capability, and isRecoverable decides which of those
 * states count as recoverable.
 */
package app.thermostat;

import com.google.android.gms.internal.measurement.f5_2;

import config.ConfigurationState;

import constants.TaggedTarget;

import app.cookie.Attribute;

import app.datamodel.DataProvider;
import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;
import app.datamodel.ErrorPolicy;
import app.datamodel.RetryableOperation;

import events.AppMarker;

import app.device.parameter.DeviceParameter;

import app.codec.BoolFlagsField;

import requests.ParameterHolder;

import app.tasks.Envelope;

import tlv.RecordBase;
import tlv.TlvReaderBase;

import transport.PacketController;

import checks.Checks;

import java.util.Vector;

/**
 * This class is a specialized DataSegment that represents a specific endpoint in a specific mesh.
 */

public final class MeshEndpoint extends DataSegment implements ErrorPolicy
{
  // Cached handler classes
  public static Class cachedConfigClass;
  /**
   * Like the other cached handler classes, these are assigned on first use and then shared by
   * every endpoint.
   */
  public static Class cachedRelayClass;
  public static Class cachedStateClass;

  // The mesh index identifies the mesh
  public final int meshId;

  // The endpoint index identifies the endpoint within the mesh
  public final int endpointIndex;

  // Created by MeshScanner for a name of the form mesh.<mesh>.<endpoint>
  public MeshEndpoint(DataProvider provider, DiscoveryManager context, String name) {
    super(1, provider, context, name);

    // A name such as "mesh.3.5" gives mesh 3 and endpoint 5; a part that is not a number makes
    // Integer.parseInt throw.
    String[] nameArray = Checks.split('.', name);
    meshId = Integer.parseInt(nameArray[1]);
    endpointIndex = Integer.parseInt(nameArray[2]);
  }

  @Override
  final public String describeError(Envelope envelope) {
    // The checks run in a fixed order, so an endpoint that is both unconfigured and unacknowledged
    // reports DECONFIGURED.
    AppMarker message = (AppMarker) envelope.target;
    
    if(message instanceof TaggedTarget) {
      devices.DeviceEntity set = (devices.DeviceEntity)(TaggedTarget) message;

      int status;

      status = set.configuredMask;
      // Tests this endpoint's bit; with a mask of 0b0100, endpoint 2 is configured and endpoint 1
      // is not.
      if((status >> endpointIndex & 1) != 1)
        return "DECONFIGURED";

      if(!set.isAcknowledged(endpointIndex))
        return "UNACKNOWLEDGED";

      if(!set.isCapable(endpointIndex))
        return "INCAPABLE";
    }
    else if(message instanceof RecordBase) {
      // This kind of record keeps acknowledgement as a bit mask, but capability as a single flag
      // for the whole record.
      ConfigurationState set = (ConfigurationState) message;

      int mask;

      mask = set.configuredMask;
      if((mask >> endpointIndex & 1) != 1)
        return "DECONFIGURED";

      mask = set.acknowledgedMask;
      if((mask >> endpointIndex & 1) != 1)
        return "UNACKNOWLEDGED";

      if(!set.capable)
        return "INCAPABLE";
    }

    // Null means no known error state applies, including for any other message type.
    return null;
  }

  // Handles the results of the extract and delete operations
  @Override
  final public void onChange(Envelope envelope) {
    RetryableOperation operation = (RetryableOperation) envelope.operation;
    
    // Do your thing only if the base class tells you to run
    if(operation.handleResult(this, envelope)) {
      switch(operation.priority) {
        case 0:
          {
            if(operation.succeeded) {
              // read the capabilities of this endpoint from the response
              Object wrapper = ((ParameterHolder) envelope.target).values[endpointIndex];
              BoolFlagsField set;
              if(wrapper != null)
                set = (BoolFlagsField) wrapper;
              else
                set = null;
              // An empty slot is reported as an extraction with no children.
              if(set == null) {
                context.onExtractionCompleted(this, null);
                return;
              }
              Vector results = new Vector();
              int regulationType = set.code;
              
              String identityName = null;
              String interfaceName = null;

              // Codes 0 and 1, like 4 and 5, and 3 and 12, yield the same pair. Code 8 has an
              // interface but no identity parameter.
              switch(regulationType) {
              case 0:
              case 1:
                identityName = "heat";
                interfaceName = "temperature";
                break;

              case 2:
                identityName = "cool";
                interfaceName = "temperature";
                break;

              case 3:
                identityName = "heat-cool";
                interfaceName = "temperature";
                break;

              case 12:
                identityName = "heat-cool";
                interfaceName = "temperature";
                break;

              case 6:
                identityName = "cool";
                interfaceName = "6orders";
                break;

              case 7:
                identityName = "heat-cool";
                interfaceName = "6orders";
                break;

              case 4:
                identityName = "heat";
                interfaceName = "6orders";
                break;

              case 5:
                identityName = "heat";
                interfaceName = "6orders";
                break;

              case 8:
                identityName = null;
                interfaceName = "on-off";
                break;

              case 9:
                identityName = "heat";
                interfaceName = "on-off";
                break;

              case 10:
                identityName = "cool";
                interfaceName = "on-off";
                break;

              case 11:
                identityName = "heat-cool";
                interfaceName = "on-off";
                break;

              // An unknown code leaves both names null, so no children are built and the context
              // receives null.
              default:
                interfaceName = null;
                identityName = null;
              }

              // Children are added in a fixed order: identity if present, then the power
              // parameter, the second interface parameter, the three endpoint properties and the
              // fixed parameters. For example, code 8 with no critical flag yields eight children.
              if(interfaceName != null) {
                if(identityName != null) {
                  results.addElement(new DeviceParameter(this, identityName, 2));
                }
                DeviceParameter power = new DeviceParameter(this, interfaceName, 6);
                results.addElement(power);
                results.addElement(new DeviceParameter(this, interfaceName, 7));
                // The three properties share the power parameter as their parent, so removing any
                // of them removes that parameter.
                results.addElement(new EndpointProperty(this, power, 2));
                results.addElement(new EndpointProperty(this, power, 0));
                results.addElement(new EndpointProperty(this, power, 1));
                results.addElement(new DeviceParameter(this, 8));
                results.addElement(new DeviceParameter(this, 5));
                results.addElement(new DeviceParameter(this, 3));
                // The extra parameter is added only for endpoints whose record has the critical
                // flag set.
                if(set.critical)
                  results.addElement(new DeviceParameter(this, 4));
              }

              Attribute[] childArray = null;

              if(interfaceName != null) {
                childArray = new Attribute[results.size()];
                results.copyInto(childArray);
              }

              context.onExtractionCompleted(this, childArray);
            }
            else
              context.onExtractionCompleted(this, null);

            return;
          }

        case 1:
          {
            // The context is told whether the segment's state is DECONFIGURED, together with the
            // operation key.
            context.onDeletionCompleted(this, state.equals("DECONFIGURED"), operation.key);
            return;
          }
      }
    }
  }

  @Override
  final public boolean isRecoverable(String state) {
    // DECONFIGURED and INCAPABLE are recoverable; UNACKNOWLEDGED and any other state are not.
    if(state.equals("DECONFIGURED"))
      return true;
    else if(state.equals("INCAPABLE"))
      return true;
    return false;
  }

  // This method is used to delete a mesh endpoint
  @Override
  final public void performDelete(PacketController registry, boolean force, Boolean state) {
    Class segmentType;

    // Create the handler
    if((segmentType = cachedConfigClass) == null) {
      segmentType = TlvReaderBase.class;
      cachedConfigClass = segmentType;
    }

    // get it properly initialized
    TlvReaderBase handler = (TlvReaderBase) registry.findHandlerFor(segmentType);
    handler.ready = true;
    handler.meshId = meshId;
    handler.endpointIndex = endpointIndex;
    // The force flag is handed to the handler unchanged, so the handler decides how a forced
    // delete differs.
    handler.forced = force;

    // (re)try it
    RetryableOperation start = new RetryableOperation(handler, true, 4000, 2, state, this, 1, null, this);
  }

  // This method is used to (re)extract the MeshEndpoint
  // It will read all the capabilities of this device, extract it and send it to the context manager
  @Override
  final public void performExtract(PacketController registry) {
    Class segmentType;

    // Create the handler
    if((segmentType = cachedStateClass) == null) {
      segmentType = ParameterHolder.class;
      cachedStateClass = segmentType;
    }

    // get it properly initialized
    ParameterHolder handler = (ParameterHolder) registry.findHandlerFor(segmentType);
    handler.ready = true;
    handler.meshId = meshId;
    handler.setIndex(endpointIndex);

    // (re)try it
    RetryableOperation start = new RetryableOperation(handler, true, 4000, 2, null, this, 0, null, this);
  }

  /**
   * Incoming events are ignored; this endpoint reacts only to operation results.
   */
  @Override
  final public void onReceive(f5_2 event) {
  }
}
