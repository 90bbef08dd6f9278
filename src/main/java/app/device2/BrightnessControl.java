/*
 * A mode 0 brightness point, advertised as a read/write integer percent with values "0|100".
 */
package app.device2;

import app.datamodel.DataSegment;

public class BrightnessControl extends AbstractDeviceProperty
{
	public BrightnessControl(DataSegment owner)
	{
		super(owner, 0);
		properties.put("access", "R/W");
		properties.put("type", "integer");
		properties.put("values", "0|100");
		properties.put("unit", "%");
	}
}
