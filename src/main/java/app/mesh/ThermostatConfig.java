package app.mesh;

import android.os.Parcel;
import android.os.Parcelable;

import app.device.Hvac;

public final class ThermostatConfig extends Hvac {
   @SuppressWarnings("unchecked")
   public static final Parcelable.Creator<Hvac> CREATOR = new android.support.v4.media.SwitchingParcelCreator(14);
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

   /** Setpoint saved when a timer (override or boost) starts, restored when it ends. */
   public String previousSetpoint;

   public final void setIndoorTemperature(String temperature) {
      this.setIndoorTemperature(temperature == null ? null : Float.valueOf(temperature));
   }

   public final void setHeatingBoost(String minutes) {
      this.setHeatingBoost(minutes == null ? null : Integer.valueOf(minutes));
   }

   /** Indoor temperature in degrees; 0 while unset. */
   public final float getTemperature() {
      Float temperature = this.getIndoorTemperature();
      return temperature == null ? 0f : temperature;
   }

   public final void setTemperature(float temperature) {
      this.setIndoorTemperature(Float.valueOf(temperature));
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   /** The attributes as published, e.g. for a trace of each simulated step. */
   public final java.util.Map getState() {
      return new java.util.HashMap(this.attributes);
   }
}
