package app.mesh;

import android.os.Parcel;
import android.os.Parcelable;

import app.device.Hvac;

public final class ThermostatConfig extends Hvac {
   @SuppressWarnings("unchecked")
   public static final Parcelable.Creator<Hvac> CREATOR = new android.support.v4.media.a_2(14);
   public String label;

   public ThermostatConfig(Parcel parcel) {
      super(parcel);
   }

   /**
    * A new config starts in normal mode with unset readings. The heating boost is cleared only
    * when keepAlive is true.
    */
   public ThermostatConfig(String owner, boolean keepAlive) {
      super(owner);
      this.initDefaults(keepAlive);
   }

   public final void initDefaults(boolean keepAlive) {
      this.setOperatingMode("normal");
      this.setIndoorTemperature((String)null);
      this.setSetpoint((String)null);
      if(keepAlive) {
         this.setHeatingBoost((String)null);
      }

      // The adjustment attributes are always cleared, whatever keepAlive is.
      this.setAttribute("setpoint override", (String)null);
      this.setAttribute("comfort adjustment", (String)null);
      this.setAttribute("reduced adjustment", (String)null);
      this.setAttribute("anti-frost adjustment", (String)null);
   }
}
