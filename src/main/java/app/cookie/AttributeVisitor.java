/*
 * Declares callbacks for an attribute, for a parameter with its string value, and for finishing.
 */
package app.cookie;

import app.device.parameter.DeviceParameter;

public interface AttributeVisitor
{
    void visitAttribute(DeviceParameter parameter, String value);
    void finish();
    void visit(Attribute attribute);
}
