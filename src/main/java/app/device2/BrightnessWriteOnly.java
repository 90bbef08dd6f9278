/*
 * A write-only mode 0 brightness point. Read results are dropped, getValue always returns null,
 * and any setValue sends "100" through the parent.
 */
package app.device2;

import app.datamodel.DataSegment;

public class BrightnessWriteOnly extends AbstractDeviceProperty
{
	public BrightnessWriteOnly(DataSegment owner)
	{
		super(owner, 0);
		properties.put("access", "W");
	}

	@Override
	public final void updateValue(String newVal)
	{
		// write-only: read values are not kept
	}

	@Override
	public final String getValue()
	{
		return null;
	}

	@Override
	public final void setValue(String value)
	{
		// every write sends "100"
		super.setValue("100");
	}
}
