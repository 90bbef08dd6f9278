/*
 * Exposes one thermostat endpoint value as a named data point: its fault list, its status flags or
 * its operating mode, chosen by the type passed to the constructor. The constructor publishes the
 * access, type and format metadata for that type. When an envelope arrives, onChange turns the
 * endpoint's status record into a comma-separated list or a mode string. For the operating mode it
 * also runs a two-step write: store sends a first request, and on success onChange sends an
 * override carrying the requested mode, then reports the outcome through finishWrite.
 */
package app.thermostat;

import com.google.android.gms.internal.measurement.f5_2;

import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.datamodel.RetryableOperation;

import events.AppMarker;

import app.device.parameter.DeviceParameter;

import records.EndpointStatus;
import records.OverrideValue;
import app.codec.SetpointValue;

import app.parameter.SetpointMessage;
import app.parameter.SetpointOverrideParameter;
import app.parameter.SetpointParameter;

import app.tasks.Envelope;

import transport.PacketController;

import java.util.Hashtable;

/**
 * This class represents access to a property in a thermostat device.<br>
 * The set of properties varies and can include read-only properties.
 */
public final class EndpointProperty extends DataPoint {
  /**
   * Filled on the first store and shared by every instance, so later writes reuse the same class
   * for the handler lookup of the first write step.
   */
  public static Class cachedOperatingModeClass;
  /**
   * Filled on the first successful first write step and shared by every instance; it holds the
   * class used to look up the override handler.
   */
  public static Class cachedSetpointClass;

  /**
   * 1 selects flags, 2 the operating mode and any other value faults. The same mapping drives the
   * switches in onChange, setValue and store, so a new type has to be handled in each of them.
   */
  public final int propertyType;
  /**
   * Target of remove for every type; MeshEndpoint passes the power parameter it creates alongside
   * these properties.
   */
  public final DeviceParameter parentProperty;

  // This class identifies a property in a thermostat device.
  public EndpointProperty(DataSegment owner, DeviceParameter property, int type) {
    // The name follows the same type mapping as the switches below, for example type 0 gives
    // "faults".
    super(owner, (type == 1 ? "flags" : (type == 2 ? "operating mode" : "faults")), null);
    propertyType = type;
    parentProperty = property;

    // Set the static properties for the class.
    Hashtable properties = this.properties;

    // Flags and faults are advertised as read-only, which matches setValue throwing and store
    // doing nothing for them.
    if(type == 1) {
      properties.put("access",
          "R");
      properties.put("type",
          "comma separated list");
      // The names are listed in the order in which onChange appends them, so a reported value
      // always follows this format.
      properties.put("format",
          "[temporary,][heat_transfer,][anti_frost,][boost,][load_shedding,][entrance,][presence,][absence_presumed]");
    }
    else if(type == 2) {
      properties.put("access",
          "R/W");
      properties.put("type",
          "string");
      // A write compares the requested string against these names without regard to case.
      properties.put("values",
          "normal|absence|stop");
    }
    else {
      properties.put("access",
          "R");
      properties.put("type",
          "comma separated list");
      properties.put("format",
          "[temperature_sensor_radio,][temperature_sensor_short_circuit,][temperature_sensor_open_circuit,][heat_transfer]");
    }
  }

  /**
   * Incoming events are ignored; values change only through onChange.
   */
  @Override
  final public void onReceive(f5_2 event) {
  }

  // This is used to notify the value has changed.
  @Override
  final public void onChange(Envelope envelope) {
    DataSegment segment = owner;

    switch(propertyType) {
      case 0:
        {
          EndpointStatus faults = null;
          AppMarker message = (AppMarker) envelope.target;

          if(message instanceof SetpointMessage) {
            devices.DeviceEntity set = (devices.DeviceEntity)(SetpointMessage) message;

            int ep = ((MeshEndpoint) segment).endpointIndex;
            // The endpoint index from the owning MeshEndpoint selects this endpoint's slot. An
            // empty slot leaves the current value untouched.
            Object wrapper = set.values[ep];
            if(wrapper != null)
              faults = (EndpointStatus) wrapper;

            if(faults != null) {
              StringBuffer value = new StringBuffer("");
              // The first name appended sets the flag, and each later one is preceded by a comma.
              // For example, radio and open-circuit faults give
              // "temperature_sensor_radio,temperature_sensor_open_circuit".
              boolean separator = false;

              if(faults.sensorRadioFault) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("temperature_sensor_radio");
              }
              if(faults.sensorShortCircuit) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("temperature_sensor_short_circuit");
              }
              if(faults.sensorOpenCircuit) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("temperature_sensor_open_circuit");
              }
              if(faults.heatTransferFault) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("heat_transfer");
              }

              // With no fault bit set, an empty string is reported, which clears any earlier fault
              // list.
              updateValue(value.toString());
            }
          }

          return;
        }

      case 1:
        {
          // Builds the flag list from the same status record, using the same comma rule as the
          // faults branch; temporary plus boost gives "temporary,boost".
          EndpointStatus mode = null;
          AppMarker message = (AppMarker) envelope.target;

          if(message instanceof SetpointMessage) {
            devices.DeviceEntity set = (devices.DeviceEntity)(SetpointMessage) message;

            int ep = ((MeshEndpoint) segment).endpointIndex;
            Object wrapper = set.values[ep];
            if(wrapper != null)
              mode = (EndpointStatus) wrapper;

            if(mode != null) {
              StringBuffer value = new StringBuffer("");
              boolean separator = false;

              if(mode.temporary) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("temporary");
              }
              if(mode.heatTransfer) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("heat_transfer");
              }
              if(mode.antiFrost) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("anti_frost");
              }
              if(mode.boost) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("boost");
              }
              if(mode.loadShedding) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("load_shedding");
              }
              if(mode.entrance) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("entrance");
              }
              if(mode.presence) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("presence");
              }
              if(mode.absencePresumed) {
                if(separator)
                  value.append(',');
                else
                  separator = true;
                value.append("absence_presumed");
              }

              updateValue(value.toString());
            }
          }

          return;
        }

      default:
        {
          EndpointStatus mode = null;
          AppMarker message = (AppMarker) envelope.target;

          if(message instanceof SetpointMessage) {
            devices.DeviceEntity set = (devices.DeviceEntity)(SetpointMessage) message;

            int ep = ((MeshEndpoint) segment).endpointIndex;
            Object wrapper = set.values[ep];
            if(wrapper != null)
              mode = (EndpointStatus) wrapper;

            if(mode != null) {
              // Mode codes 0, 1 and 2 map to normal, stop and absence. Any other code leaves the
              // value unchanged.
              switch(mode.operatingMode) {
                case 0:
                  updateValue("normal");
                  break;

                case 1:
                  updateValue("stop");
                  break;

                case 2:
                  updateValue("absence");
                  break;
              }
            }
          }

          // After updating the reported mode, this branch also carries the results of a write
          // started by store.
          RetryableOperation operation = (RetryableOperation) envelope.operation;

          // Do your thing only if the base class tells you to run
          if(operation.handleResult(this, envelope)) {
            Object requester = operation.key;

            switch(operation.priority) {
              // Result of the first write step started in store. On success the requested mode is
              // sent as an override.
              case 0:
                {
                  // map the known mode strings to their values and write the mode
                  int value;

                  if(operation.succeeded) {
                    // The mode string requested in store comes back here as the operation's extra
                    // reference.
                    String result = (String) operation.extraRef;

                    if(result.equalsIgnoreCase("normal")) {
                      value = 0;
                    }
                    else if(result.equalsIgnoreCase("stop")) {
                      value = 1;
                    }
                    else if(result.equalsIgnoreCase("absence")) {
                      value = 2;
                    }
                    else {
                      // A string that matches none of the known names is not rejected; it is sent
                      // as 7.
                      value = 7;
                    }

                    PacketController registry = segment.context.registry;

                    Class segmentType;

                    // Create the handler
                    if((segmentType = cachedSetpointClass) == null) {
                      segmentType = SetpointOverrideParameter.class;
                      cachedSetpointClass = segmentType;
                    }

                    // get it properly initialized
                    devices.DeviceEntity handler = (devices.DeviceEntity) registry.findHandlerFor
                    (segmentType);
                    handler.ready = true;
                    handler.overridden = true;
                    handler.meshId = ((MeshEndpoint) segment).meshId;
                    handler.setIndex(((MeshEndpoint) segment).endpointIndex);

                    // compose the value from user string
                    OverrideValue command = handler.createValue();
                    command.fieldMask = 255;
                    command.mode = value;
                    command.timed = false;
                    command.scheduled = false;
                    // The command goes into the same endpoint slot that the read path uses.
                    handler.values[((MeshEndpoint) segment).endpointIndex] = command;

                    // restart the operation
                    operation.restart(handler, 4000, 2, 1);
                  }
                  else {
                    // notify the listener of failure
                    finishWrite(requester, false);
                  }

                  break;
                }

              // Result of the override step; the listener learns whether the whole write
              // succeeded.
              case 1:
                {
                  finishWrite(requester, operation.succeeded);
                  break;
                }
            }
          }

          return;
        }
    }
  }

  @Override
  public final void setValue(String value) {
    switch(propertyType) {
      case 1:
        {
          // Flags are read-only, so a write through setValue fails loudly, whereas store ignores
          // it.
          throw new RuntimeException("Access is read only");
        }

      case 0:
        {
          throw new RuntimeException("Access is read only");
        }

      default:
        {
          // Only the operating mode passes through to the base write path.
          super.setValue(value);
          return;
        }
    }
  }

  @Override
  public final void remove() {
    // Every type removes the shared parent parameter rather than only itself.
    switch(propertyType) {
      case 1:
        {
          parentProperty.remove();
          return;
        }

      case 0:
        {
          parentProperty.remove();
          return;
        }

      default:
        {
          parentProperty.remove();
          return;
        }
    }
  }

  // The properties are retrieved/handled by the parent device
  @Override
  public final void load(PacketController registry) {
  }

  /**
   * Writes apply only to operating mode. The read-only types ignore a store silently, while
   * setValue throws for them.
   */
  @Override
  public final void store(PacketController registry, String value) {
    // Read-only types return at once without sending anything.
    switch(propertyType) {
      case 1:
        {
          return;
        }

      case 0:
        {
          return;
        }

      default:
        {
          Class segmentType;

          // Create the handler
          if((segmentType = cachedOperatingModeClass) == null) {
            segmentType = SetpointParameter.class;
            cachedOperatingModeClass = segmentType;
          }

          // get it properly initialized
          devices.DeviceEntity handler = (devices.DeviceEntity) registry.findHandlerFor(segmentType);
          // The handler is addressed to this endpoint through the mesh id and the endpoint index
          // of the owning MeshEndpoint.
          handler.ready = true;
          handler.overridden = true;
          handler.meshId = ((MeshEndpoint) owner).meshId;
          handler.setIndex(((MeshEndpoint) owner).endpointIndex);
          SetpointValue entry = new SetpointValue();
          // The first request carries a zero value; the requested mode is sent only in the later
          // override step.
          entry.value = 0;
          handler.values[((MeshEndpoint) owner).endpointIndex] = entry;

          // Priority 0 routes the result to the first-step branch of onChange, and the requested
          // string travels along so that branch can map it to a mode code.
          RetryableOperation operation = new RetryableOperation(handler, true, 4000, 2, null, this, 0, value, (MeshEndpoint) owner);
          return;
        }
    }
  }
}
