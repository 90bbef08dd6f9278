/*
 * Creates codec objects for one of four record families picked by kind. findResponse turns a
 * requested parameter interface into a fresh codec without data, while parseResponse checks a
 * received buffer's header, reads its type byte and the high nibble of the next byte, and wraps
 * the buffer in the codec that number names. Both methods pass the factory itself to each codec's
 * constructor. The Class fields are static, shared by all instances, and filled lazily by
 * findResponse.
 */
package app.codec;

import app.codec.impl.AlarmCodec;
import app.codec.impl.ModeCodec;
import app.codec.impl.ScheduleCodec;
import app.codec.impl.ThresholdCodec;
import app.codec.impl.ToggleCodec;
import app.codec.spec.AlarmSpec;
import app.codec.spec.ModeSpec;
import app.codec.spec.ScheduleSpec;
import app.codec.spec.ThresholdSpec;
import app.codec.spec.ToggleSpec;
import app.contracts.Callback;
import app.contracts.DataContract;
import app.contracts.EventContract;
import app.contracts.ReportContract;
import app.contracts.impl.CallbackImpl;
import app.contracts.impl.DataContractImpl;
import app.contracts.impl.EventContractImpl;
import app.contracts.impl.ReportContractImpl;
import app.holder.HumidityHolder;
import app.holder.TemperatureHolder;
import app.parameter.BitFlagsParameter;
import app.parameter.ExtTagParameter;
import app.parameter.FlagTagParameter;
import app.parameter.FlagsParameter;
import app.parameter.HeatingModeParameter;
import app.parameter.HumidityParameter;
import app.parameter.IndoorTemperatureParameter;
import app.parameter.SetpointMessage;
import app.parameter.SetpointOverrideParameter;
import app.parameter.SetpointParameter;
import app.parameter.TagNumberParameter;
import transport.RecordFactory;
import events.AppMarker;

public final class CodecFactory extends RecordFactory
{
    /**
     * Chooses the family in both methods: 0, 1 and 2 have their own cases, and every other value,
     * negative ones included, uses the default contract family.
     */
    public final int kind;
    /**
     * Class objects compared in findResponse, each assigned the first time its test runs and
     * reused afterwards; being static, they are shared across every factory instance.
     */
    public static Class callbackClass;
    public static Class dataContractClass;
    public static Class reportContractClass;
    public static Class eventContractClass;
    public static Class flagTagParameterClass;
    public static Class tagNumberParameterClass;
    public static Class indoorTemperatureParameterClass;
    public static Class humidityParameterClass;
    public static Class modeSpecClass;
    public static Class thresholdSpecClass;
    public static Class toggleSpecClass;
    public static Class alarmSpecClass;
    public static Class scheduleSpecClass;
    public static Class bitFlagsParameterClass;
    public static Class setpointMessageClass;
    public static Class setpointOverrideParameterClass;
    public static Class heatingModeParameterClass;
    public static Class setpointParameterClass;
    public static Class flagsParameterClass;
    public static Class extTagParameterClass;

    public CodecFactory(int kind)
    {
        // The same arguments go to RecordFactory for every kind; only kind differs between
        // instances.
        super(6, 0);
        this.kind = kind;
    }

    // Creates an empty codec for the requested parameter type, or null if this kind does not support it.
    @Override
    public final AppMarker findResponse(Class type)
    {
        // Stays null unless a test below matches, so a type this kind does not support yields
        // null.
        AppMarker result = null;
        switch (this.kind)
        {
            case 0:
                // The two negations cancel, so this branch runs exactly when type equals the
                // cached class, and the nested assignment loads FlagTagParameter.class on the
                // first call. Class.equals compares identity, so a subclass or implementing class
                // of the interface does not match, and type must not be null or this first test
                // throws NullPointerException. The break inside the if leaves the whole switch, so
                // the first matching test wins.
                if (!type.equals(flagTagParameterClass = flagTagParameterClass != null ? flagTagParameterClass : (flagTagParameterClass = FlagTagParameter.class)) == false)
                {
                    // Built without a buffer, unlike the two-argument constructor parseResponse
                    // uses to wrap received bytes.
                    result = new FlagTagCodec(this);
                    break;
                }
                if (!type.equals(tagNumberParameterClass = tagNumberParameterClass != null ? tagNumberParameterClass : (tagNumberParameterClass = TagNumberParameter.class)) == false)
                {
                    result = new TagNumberCodec(this);
                    break;
                }
                if (!type.equals(bitFlagsParameterClass = bitFlagsParameterClass != null ? bitFlagsParameterClass : (bitFlagsParameterClass = BitFlagsParameter.class)) == false)
                {
                    result = new BitFlagsCodec(this);
                    break;
                }
                // SetpointMessage is served by ModeValueHolder, the class parseResponse creates
                // for selector 6.
                if (!type.equals(setpointMessageClass = setpointMessageClass != null ? setpointMessageClass : (setpointMessageClass = SetpointMessage.class)) == false)
                {
                    result = new ModeValueHolder(this);
                    break;
                }
                if (!type.equals(setpointOverrideParameterClass = setpointOverrideParameterClass != null ? setpointOverrideParameterClass : (setpointOverrideParameterClass = SetpointOverrideParameter.class)) == false)
                {
                    result = new ExtendedCodec(this);
                    break;
                }
                // HeatingModeParameter is served by AuthorizationHolder, which parseResponse
                // creates for selector 4.
                if (!type.equals(heatingModeParameterClass = heatingModeParameterClass != null ? heatingModeParameterClass : (heatingModeParameterClass = HeatingModeParameter.class)) == false)
                {
                    result = new AuthorizationHolder(this);
                    break;
                }
                if (!type.equals(setpointParameterClass = setpointParameterClass != null ? setpointParameterClass : (setpointParameterClass = SetpointParameter.class)) == false)
                {
                    result = new SetpointHolder(this);
                    break;
                }
                if (!type.equals(flagsParameterClass = flagsParameterClass != null ? flagsParameterClass : (flagsParameterClass = FlagsParameter.class)) == false)
                {
                    result = new FlagsHolder(this);
                    break;
                }
                if (!type.equals(extTagParameterClass = extTagParameterClass != null ? extTagParameterClass : (extTagParameterClass = ExtTagParameter.class)) == false)
                {
                    result = new ExtTagCodec(this);
                    break;
                }
                // Reached when no kind 0 type matched; result is still null.
                break;
            case 1:
                // Kind 1 maps five spec types; their codecs match parseResponse selectors 0 to 4
                // in the same order.
                if (!type.equals(modeSpecClass = modeSpecClass != null ? modeSpecClass : (modeSpecClass = ModeSpec.class)) == false)
                {
                    result = new ModeCodec(this);
                    break;
                }
                if (!type.equals(thresholdSpecClass = thresholdSpecClass != null ? thresholdSpecClass : (thresholdSpecClass = ThresholdSpec.class)) == false)
                {
                    result = new ThresholdCodec(this);
                    break;
                }
                if (!type.equals(toggleSpecClass = toggleSpecClass != null ? toggleSpecClass : (toggleSpecClass = ToggleSpec.class)) == false)
                {
                    result = new ToggleCodec(this);
                    break;
                }
                if (!type.equals(alarmSpecClass = alarmSpecClass != null ? alarmSpecClass : (alarmSpecClass = AlarmSpec.class)) == false)
                {
                    result = new AlarmCodec(this);
                    break;
                }
                if (!type.equals(scheduleSpecClass = scheduleSpecClass != null ? scheduleSpecClass : (scheduleSpecClass = ScheduleSpec.class)) == false)
                {
                    result = new ScheduleCodec(this);
                    break;
                }
                break;
            case 2:
                // Kind 2 resolves only these two types, which parseResponse creates for selectors
                // 1 and 2.
                if (!type.equals(indoorTemperatureParameterClass = indoorTemperatureParameterClass != null ? indoorTemperatureParameterClass : (indoorTemperatureParameterClass = IndoorTemperatureParameter.class)) == false)
                {
                    result = new TemperatureHolder(this);
                    break;
                }
                if (!type.equals(humidityParameterClass = humidityParameterClass != null ? humidityParameterClass : (humidityParameterClass = HumidityParameter.class)) == false)
                {
                    result = new HumidityHolder(this);
                    break;
                }
                break;
            default:
                // Every other kind resolves the four contract interfaces, created by parseResponse
                // for selectors 0 to 3 in this order.
                if (!type.equals(dataContractClass = dataContractClass != null ? dataContractClass : (dataContractClass = DataContract.class)) == false)
                {
                    result = new DataContractImpl(this);
                    break;
                }
                if (!type.equals(eventContractClass = eventContractClass != null ? eventContractClass : (eventContractClass = EventContract.class)) == false)
                {
                    result = new EventContractImpl(this);
                    break;
                }
                if (!type.equals(callbackClass = callbackClass != null ? callbackClass : (callbackClass = Callback.class)) == false)
                {
                    result = new CallbackImpl(this);
                    break;
                }
                if (!type.equals(reportContractClass = reportContractClass != null ? reportContractClass : (reportContractClass = ReportContract.class)) == false)
                {
                    result = new ReportContractImpl(this);
                    break;
                }
                break;
        }
        return result;
    }

    // The record type sits after the variable-length header (length at offset 8);
    // the high nibble of the following byte selects the concrete codec.
    @Override
    public final AppMarker parseResponse(byte[] buf)
    {
        // Holds the record type byte first and then the codec number taken from the following
        // byte.
        int selector;
        AppMarker result = null;
        switch (this.kind)
        {
            case 0:
                // No byte is indexed here unless isValidHeader accepts the buffer; otherwise null
                // is returned.
                if (RecordFactory.isValidHeader(buf))
                {
                int index = 8;
                // Masked to 0..255 so a stored 0xC8 counts as 200, not -56; the type byte then
                // sits at 16 plus this length.
                int length = buf[index] & 0xFF;
                // Read as a signed byte; each family's expected type value is below 128, so the
                // comparison works without masking.
                selector = buf[index + length + 8];
                // Example: a length byte of 3 puts the type at buf[19], which must be 22 here; any
                // other value leaves result null.
                if (selector == 22)
                {
                // Masking before the shift keeps the selector within 0..15; without it a byte of
                // 0xA0 would be -96 and shift to -6, matching no case.
                selector = buf[index + length + 9] & 0xFF;
                // Example: buf[20] = 0x25 gives 0x25 >> 4 = 2, so a BitFlagsCodec wraps the
                // buffer; the low nibble 5 is ignored.
                selector >>= 4;
                // These selectors must match what each codec's writeHeader ORs into the same byte:
                // 16 for 1, 32 for 2, 48 for 3, 128 for 8, and nothing for 0. Any other selector
                // leaves result null.
                switch (selector)
                {
                    case 0:
                        result = new FlagTagCodec(this, buf);
                        break;
                    case 1:
                        result = new TagNumberCodec(this, buf);
                        break;
                    case 2:
                        result = new BitFlagsCodec(this, buf);
                        break;
                    case 3:
                        result = new ExtendedCodec(this, buf);
                        break;
                    case 4:
                        result = new AuthorizationHolder(this, buf);
                        break;
                    case 5:
                        result = new SetpointHolder(this, buf);
                        break;
                    case 6:
                        result = new ModeValueHolder(this, buf);
                        break;
                    case 7:
                        result = new FlagsHolder(this, buf);
                        break;
                    case 8:
                        result = new ExtTagCodec(this, buf);
                        break;
                }
                }
                }
                break;
            case 1:
                if (RecordFactory.isValidHeader(buf))
                {
                int index = 8;
                int length = buf[index] & 0xFF;
                selector = buf[index + length + 8];
                // Kind 1 records need type byte 18; selectors 0 to 4 are handled and 5 to 15 leave
                // result null.
                if (selector == 18)
                {
                selector = buf[index + length + 9] & 0xFF;
                selector >>= 4;
                switch (selector)
                {
                    case 0:
                        result = new ModeCodec(this, buf);
                        break;
                    case 1:
                        result = new ThresholdCodec(this, buf);
                        break;
                    case 2:
                        result = new ToggleCodec(this, buf);
                        break;
                    case 3:
                        result = new AlarmCodec(this, buf);
                        break;
                    case 4:
                        result = new ScheduleCodec(this, buf);
                        break;
                }
                }
                }
                break;
            case 2:
                if (RecordFactory.isValidHeader(buf))
                {
                int index = 8;
                int length = buf[index] & 0xFF;
                selector = buf[index + length + 8];
                // Kind 2 records need type byte 21; only selectors 1 and 2 are handled, so unlike
                // the other families selector 0 gives null.
                if (selector == 21)
                {
                selector = buf[index + length + 9] & 0xFF;
                selector >>= 4;
                switch (selector)
                {
                    // A selector byte of 0x1F still reaches case 1, because the low nibble was
                    // dropped by the shift.
                    case 1:
                        result = new TemperatureHolder(this, buf);
                        break;
                    case 2:
                        result = new HumidityHolder(this, buf);
                        break;
                }
                }
                }
                break;
            default:
                if (RecordFactory.isValidHeader(buf))
                {
                int index = 8;
                int length = buf[index] & 0xFF;
                selector = buf[index + length + 8];
                // All other kinds expect type byte 16 and handle selectors 0 to 3.
                if (selector == 16)
                {
                selector = buf[index + length + 9] & 0xFF;
                selector >>= 4;
                switch (selector)
                {
                    case 0:
                        result = new DataContractImpl(this, buf);
                        break;
                    case 1:
                        result = new EventContractImpl(this, buf);
                        break;
                    case 2:
                        result = new CallbackImpl(this, buf);
                        break;
                    case 3:
                        result = new ReportContractImpl(this, buf);
                        break;
                }
                }
                }
                break;
        }
        // Null when the header check fails, the type byte does not match this kind, or the
        // selector has no case.
        return result;
    }
}
