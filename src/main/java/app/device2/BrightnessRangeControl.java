/*
 * The same mode 0 brightness point, but it advertises its values as the percent range "0-100".
 */
package app.device2;

import app.datamodel.DataSegment;

public class BrightnessRangeControl extends AbstractDeviceProperty
{
	public BrightnessRangeControl(DataSegment owner)
	{
		super(owner, 0);
		properties.put("access", "R/W");
		properties.put("type", "integer");
		properties.put("values", "0-100");
		properties.put("unit", "%");
	}
}
