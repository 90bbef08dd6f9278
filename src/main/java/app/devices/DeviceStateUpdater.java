/*
 * Turns raw light and shutter reports into cached display entities with an on/off or open/close
 * state. The constructor picks the registry's device type and number array from kind (1 for
 * shutters, otherwise lighting). createItem reuses the cached entity per device id, so each update
 * refines the same object.
 */
package app.devices;

import app.device.AttributeDevice;
import app.device.Light;
import app.device.Shutter;
import app.library.BaseContract;
import app.main.MainActivity2;
import app.model2.DeviceType;
import app.model2.NamedEntity;
import app.model2.Scene;
import app.model2.Sensor;
import app.state.LightState;
import app.state.ShutterState;

public final class DeviceStateUpdater extends DeviceRegistry {
    public final int kind;

    public DeviceStateUpdater(MainActivity2 mainActivity, int i) {
        super(mainActivity, i != 1 ? DeviceType.LIGHTING : DeviceType.SHUTTER, i != 1 ? new int[]{2} : new int[]{0});
        this.kind = i;
    }

    @Override
    public final NamedEntity createItem(AttributeDevice attributeDevice) {
        int i = 0;
        // A non-zero kind takes the shutter branch; 0 takes the lighting branch.
        if (this.kind != 0) {
            String str = "position";
            Shutter shutter = (Shutter) attributeDevice;
            Sensor sensor = (Sensor) this.cache.get(shutter.id);
            ShutterState shutterState = ShutterState.REPEATER;
            // A first report creates the entity in state REPEATER. It stays so until a report
            // carries the position key, which makes it UNDEFINED until a value parses.
            if (sensor == null) {
                String str2 = shutter.id;
                Sensor sensor2 = new Sensor(str2);
                sensor2.state = shutterState;
                this.cache.put(str2, sensor2);
                sensor = sensor2;
            }
            if (sensor.state == shutterState && shutter.attributes.containsKey(str)) {
                sensor.state = ShutterState.UNDEFINED;
            }
            if (shutter.getAttribute(str) != null) {
                shutter.getAttribute(str).equals("stop");
                try {
                    // Position 100 gives CLOSE and any other number, such as 40, gives OPEN; a
                    // non-numeric value such as "stop" fails to parse and leaves the state
                    // unchanged.
                    sensor.state = Integer.parseInt(shutter.getAttribute(str)) == 100 ? ShutterState.CLOSE : ShutterState.OPEN;
                } catch (NumberFormatException unused) {
                }
            }
            // Faults take precedence over position: any listed fault sets ERROR, and the joined
            // fault text becomes the label.
            if (BaseContract.splitFaults(shutter.getAttribute("faults")).length > 0) {
                sensor.state = ShutterState.ERROR;
                sensor.label = BaseContract.joinFaults(BaseContract.splitFaults(shutter.getAttribute("faults")));
            }
            return sensor;
        }
        String str3 = "brightness";
        Light light = (Light) attributeDevice;
        Scene scene = (Scene) this.cache.get(light.id);
        LightState lightState = LightState.REPEATER;
        if (scene == null) {
            String str4 = light.id;
            Scene scene2 = new Scene(str4);
            scene2.state = lightState;
            this.cache.put(str4, scene2);
            scene = scene2;
        }
        if (scene.state == lightState && light.attributes.containsKey(str3)) {
            scene.state = LightState.UNDEFINED;
        }
        // A non-null brightness of 0 gives OFF and any other value gives ON; a missing brightness
        // leaves the state as it was.
        if (light.getBrightness() != null) {
            if (light.getBrightness().intValue() != 0) {
                i = 1;
            }
            scene.state = i != 0 ? LightState.ON : LightState.OFF;
        }
        if (BaseContract.splitFaults(light.getAttribute("faults")).length > 0) {
            scene.state = LightState.ERROR;
            scene.label = BaseContract.joinFaults(BaseContract.splitFaults(light.getAttribute("faults")));
        }
        return scene;
    }
}
