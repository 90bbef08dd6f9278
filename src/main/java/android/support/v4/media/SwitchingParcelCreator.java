package android.support.v4.media;

import common.AttributeEntry;
import common.ServiceRequest;
import common.SourceInfo;
import common.StatusResult;

import android.accounts.Account;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

import app.device.AttributeDevice;
import app.device.DeviceGroup;
import app.device.IpGateway;
import app.device.Light;
import app.device.SecuritySystem;
import app.device.Shutter;
import app.device.Hvac;
import app.device.DeviceType;

import app.mesh.ThermostatConfig;

import app.widget.CountedItem;

import app.tasks.FlagHolder;

import result.ListenerEntry;

import client.CaptureOptions;
import client.ClientParams;
import client.ResponseData;
import client.SettingsGroup;

import com.google.android.gms.common.api.Scope;

import writer.ParcelWriter;

import reader.ParcelReader;

import coroutines.CoroutineBuilders;

import java.util.ArrayList;

/**
 * Parcelable creator for different classes.
 *
 * Creates Parcelable from specified class type.
 */
public final class SwitchingParcelCreator implements Parcelable.Creator {

    /**
     * Switching type.
     */
    public final int type;

    /**
     * Constructs creator for class.
     *
     * @param type Switching type.
     */
    public SwitchingParcelCreator(int type){
        // The same type value selects the class in both createFromParcel and newArray, so each
        // value must name the same class in both switches. Any value outside 0 to 28 falls to the
        // StatusResult branch in both.
        this.type = type;
    }

    /**
     * Writes client params into a parcel, field by field.
     *
     * @param params     Params to write.
     * @param dataParcel Target parcel.
     * @param flags      Parcelable write flags.
     */
    public static void writeToParcel(ClientParams params, Parcel dataParcel, int flags) {

        // open object header
        int headerStart = ParcelWriter.beginHeader(dataParcel, 20293);

        // int fields
        int version = params.version;
        // Each fixed-size field is written as a header with its field id and the byte count of the
        // value (4 for one int), then the value. Case 25 of createFromParcel switches on these
        // ids, so ids 1 to 3 become the first three constructor arguments there.
        ParcelWriter.writeHeader(dataParcel, 1, 4);
        // Version is read into a local first, but it is written the same way as the other int
        // fields.
        dataParcel.writeInt(version);
        ParcelWriter.writeHeader(dataParcel, 2, 4);
        dataParcel.writeInt(params.serviceId);
        ParcelWriter.writeHeader(dataParcel, 3, 4);
        dataParcel.writeInt(params.clientVersion);

        // object fields
        ParcelWriter.writeString(dataParcel, 4, params.packageName);
        // The reader loops and switches on each field's id rather than relying on stream position.
        // Only the id links a value to its meaning, so ids 4 to 8 must stay aligned with cases 4
        // to 8 in case 25.
        ParcelWriter.writeBinder(dataParcel, 5, params.binder);
        ParcelWriter.writeTypedArray(dataParcel, 6, params.scopes, flags);
        ParcelWriter.writeBundle(dataParcel, 7, params.extras);
        // The account is written with the caller's flags and read back with Account.CREATOR under
        // id 8.
        ParcelWriter.writeParcelable(dataParcel, 8, params.account, flags);
        // No field is written with id 9, and case 25 has no case 9. defaultEntries under id 10
        // lands in the reader's field9, and entries under id 11 lands in field10, so these two
        // arrays must keep these ids to keep their order.
        ParcelWriter.writeTypedArray(dataParcel, 10, params.defaultEntries, flags);
        ParcelWriter.writeTypedArray(dataParcel, 11, params.entries, flags);

        // flags and trailing values
        ParcelWriter.writeHeader(dataParcel, 12, 4);
        // Booleans travel as an int 1 or 0 under a 4-byte header, and ids 12 and 14 are read back
        // with readBoolean. For example, enabled true writes header 12 and then 1.
        dataParcel.writeInt(params.enabled ? 1 : 0);
        // Id 13 is read back as a plain int into the twelfth constructor argument, between the two
        // booleans.
        ParcelWriter.writeHeader(dataParcel, 13, 4);
        dataParcel.writeInt(params.flags);
        // The boolean is turned into 1 or 0 before its header is written, so the header and its
        // value stay next to each other.
        int tagged = params.tagged ? 1 : 0;
        ParcelWriter.writeHeader(dataParcel, 14, 4);
        dataParcel.writeInt(tagged);
        // Id 15 is the last field case 25 knows. A new field needs an unused id here and a
        // matching case there, or the reader skips it. Every field must be written before
        // finishHeader, because the reader stops at the end position taken from the header.
        ParcelWriter.writeString(dataParcel, 15, params.tag);

        // close object header
        ParcelWriter.finishHeader(dataParcel, headerStart);
    }

    /**
     * Each branch must consume exactly the bytes its writer produced. Branches 2 to 20 either read
     * values in a fixed order with no ids, or hand the parcel to a constructor, so the writer must
     * keep that order byte for byte. Branches 21 to 28 and the default read an id-tagged block:
     * they loop until the block end, skip unknown ids, and then pass the block end to ensureAtEnd.
     */
    @Override
    public final Object createFromParcel(Parcel dataParcel) {

        // create fields
        Object fieldObject = null;

        // read switch type
        switch (this.type){

            // implementation of MediaBrowserCompat$MediaItem
            case 0:{

                // read item from parcel
                return new MediaBrowserCompat$MediaItem(dataParcel);
            }

            // implementation of MediaDescriptionCompat
            case 1:{

                // read media description
                Parcelable mediaDescOriginalObj =
                        MediaDescription.CREATOR.createFromParcel(dataParcel);

                // initially return a null object
                MediaDescriptionCompat newDescCompat = null;

                // check if we have sucessfully read obj
                if(mediaDescOriginalObj != null) {

                    // read media desc
                    MediaDescription originalMediaDesc = (MediaDescription) mediaDescOriginalObj;

                    // read some fields
                    String mediaId = originalMediaDesc.getMediaId();
                    // Every field except the media URI is copied directly from the framework
                    // description. The URI may travel inside the extras, so it is resolved below
                    // before the compat object is built.
                    CharSequence title = originalMediaDesc.getTitle();
                    CharSequence subtitle = originalMediaDesc.getSubtitle();
                    CharSequence description = originalMediaDesc.getDescription();
                    Bitmap icon = originalMediaDesc.getIconBitmap();
                    Uri iconUri = originalMediaDesc.getIconUri();
                    // This stays null unless the extras carry a URI under the MEDIA_URI key or
                    // getMediaUri returns one. The class loader is set on the extras before
                    // getParcelable, so the Uri is unparcelled with that loader.
                    Uri mediaUri = null;

                    // read extras
                    Bundle extras = originalMediaDesc.getExtras();

                    // read media Uri
                    if (extras != null) {

                        // set up custom classloader in extras
                        extras.setClassLoader(CoroutineBuilders.class.getClassLoader());

                        // read parcelable
                        mediaUri = extras.getParcelable("android.support.v4.media.description.MEDIA_URI");

                    }

                    // put media Uri if required
                    if (mediaUri != null) {

                        // check for null bundle flag
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                                && extras.size() == 2) {
                            // Extras that hold only the URI and the null-bundle flag, exactly two
                            // keys, exist only to carry the URI. The description therefore gets
                            // null extras instead of an empty bundle. This test runs only when a
                            // URI was found in the extras.
                            extras = null;
                        } else {

                            // remove fields
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            // In the other case, both helper keys are removed, so the compat
                            // description's extras keep only the caller's entries. This runs only
                            // when a URI came from the extras, so the framework getMediaUri is not
                            // consulted afterwards.
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }


                    // check if uri is null
                    if (mediaUri == null) {

                        // read uri
                        mediaUri = originalMediaDesc.getMediaUri();
                    }


                    // create media description compat
                    newDescCompat = new MediaDescriptionCompat(
                            mediaId, title, subtitle, description,
                            icon, iconUri,
                            extras, mediaUri);

                    // put raw data input
                    newDescCompat.mDescriptionFramework = originalMediaDesc;

                }

                // return as object
                fieldObject = newDescCompat;

                // return input description
                return fieldObject;
            }

            // implementation of MediaMetadataCompat
            case 2:{

                // read metadata from parcel
                return new MediaMetadataCompat(dataParcel);
            }

            // implementation of RatingCompat
            case 3:{

                // create rating
                RatingCompat newRatingObj =
                        new RatingCompat(dataParcel.readInt(), dataParcel.readFloat());

                // assign to field
                fieldObject = newRatingObj;

                // return object
                return fieldObject;
            }

            // implementation of MediaSessionCompat$QueueItem
            case 4:{

                // read queue item from parcel
                return new MediaSessionCompat$QueueItem(dataParcel);
            }

            // implementation of MediaSessionCompat$ResultReceiverWrapper
            case 5:{

                // create fields
                MediaSessionCompat$ResultReceiverWrapper fieldResultReceiver =
                        new MediaSessionCompat$ResultReceiverWrapper();

                // read from parcelable
                fieldResultReceiver.mResultReceiver = ResultReceiver.CREATOR.createFromParcel(dataParcel);

                // assign to object parcel
                fieldObject = fieldResultReceiver;

                // return as object
                return fieldObject;
            }

            // implementation of MediaSessionCompat$Token
            case 6:{

                // read parcelable object
                Parcelable parcelableNull = dataParcel.readParcelable(null);

                // create token
                MediaSessionCompat$Token newToken = new MediaSessionCompat$Token(
                        parcelableNull
                );

                // assign to field
                fieldObject = newToken;

                // return as object
                return fieldObject;
            }

            // android.support.v4.media.session.ParcelableVolumeInfo
            case 7:{

                // read data values
                ParcelableVolumeInfo fieldVolumeInfo = new ParcelableVolumeInfo();
                // These five ints carry no ids and are read in this exact order. The writing side
                // must emit volumeType, controlType, maxVolume, currentVolume and audioStream in
                // the same sequence, or every later value shifts.
                fieldVolumeInfo.volumeType = dataParcel.readInt();
                fieldVolumeInfo.controlType = dataParcel.readInt();
                fieldVolumeInfo.maxVolume = dataParcel.readInt();
                fieldVolumeInfo.currentVolume = dataParcel.readInt();
                fieldVolumeInfo.audioStream = dataParcel.readInt();

                // put into object
                fieldObject = fieldVolumeInfo;

                // return as object
                return fieldObject;
            }

            // android.support.v4.media.session.PlaybackStateCompat
            case 8:{

                // create field
                PlaybackStateCompat fieldPlaybackState =
                        new PlaybackStateCompat(dataParcel);

                // put into object
                fieldObject = fieldPlaybackState;

                // return as object
                return fieldObject;
            }

            // listener entry
            case 9:{

                // read entry from parcel
                return new ListenerEntry(dataParcel);
            }

            // androidx.activity.result type
            case 10:{

                // read result from parcel
                return new androidx.activity.result.ActivityResult(dataParcel);
            }

            // flag holder
            case 11:{

                // read state from parcel
                FlagHolder flagHolder = new FlagHolder(dataParcel);

                // read flag byte
                flagHolder.flag = dataParcel.readByte() != 0;

                // return as object
                return flagHolder;
            }

            // counted item
            case 12:{

                // read state from parcel
                CountedItem countedItem = new CountedItem(dataParcel);

                // read count
                countedItem.count = dataParcel.readInt();

                // return as object
                return countedItem;
            }

            // implementation of androidx.versionedparcelable.ParcelImpl
            case 13:{

                // create field
                Parcelable fieldParcelImpl =
                        new ParcelImpl(dataParcel);

                // put into object
                fieldObject = fieldParcelImpl;

                // return as object
                return fieldObject;
            }

            // implementation Hvac
            case 14:
            // Types 14 and 20 share this block. The inner switch builds a ThermostatConfig for 14
            // and a plain Hvac for 20, and newArray makes the same split so the arrays can hold
            // what this returns.
            case 20:{

                // create new hvac
                Hvac newHvac;

                // read type
                switch (this.type){

                    // thermostat config
                    case 14:{

                        // change hvac to thermostat
                        newHvac =
                                new ThermostatConfig(
                                        dataParcel
                                );

                        // init defaults
                        ((ThermostatConfig)newHvac).initDefaults(false);

                        // break switch
                        break;
                    }

                    // normal default type
                    default: {

                        // create hvac
                        newHvac = new Hvac(dataParcel);

                        // Type 20 builds a plain Hvac with no defaults step. initDefaults(false)
                        // runs only for the thermostat and only after its constructor has read the
                        // parcel.
                        break;
                    }
                }

                // assign new hvac
                fieldObject = newHvac;

                // return as hvac
                return fieldObject;
            }

            // DeviceGroup
            case 15:{

                // create field
                DeviceGroup newDeviceGroup = new DeviceGroup();

                // read values
                newDeviceGroup.id = dataParcel.readString();
                // Enum.valueOf throws IllegalArgumentException for a name that is not a DeviceType
                // constant, and NullPointerException when the string is null. The writer must
                // therefore write the constant's name, between the key and the name strings.
                newDeviceGroup.type = DeviceType.valueOf(dataParcel.readString());
                newDeviceGroup.name = dataParcel.readString();
                // The icon id is a single int read after the three strings and before the two
                // lists.
                newDeviceGroup.iconId = dataParcel.readInt();

                // create lists
                newDeviceGroup.deviceIds = new ArrayList<>();
                // Both lists are created before reading, because readStringList fills an existing
                // list. Ids are read first and names second, so the writer must keep that order.
                newDeviceGroup.deviceNames = new ArrayList<>();

                // read device ids
                dataParcel.readStringList(newDeviceGroup.deviceIds);

                // read device names
                dataParcel.readStringList(newDeviceGroup.deviceNames);

                // add into object data
                fieldObject = newDeviceGroup;

                // assign object
                return fieldObject;
            }

            // IpGateway
            case 16:{

                // create field
                IpGateway newGateway = new IpGateway(dataParcel);

                // assign as object
                fieldObject = newGateway;

                // return as object
                return fieldObject;
            }

            // Light
            case 17:{

                // read light from parcel
                Light newLight = new Light(dataParcel);

                // assign values
                int brightness = dataParcel.readInt();
                newLight.setBrightness(brightness == Integer.MIN_VALUE ? null : brightness);

                // read light flags
                newLight.setAttribute("flags", dataParcel.readString());

                // read faults
                newLight.setAttribute("faults", dataParcel.readString());

                // assign to object
                fieldObject = newLight;

                // return as light fixture
                return fieldObject;
            }

            // SecuritySystem
            case 18:{

                // read device from parcel
                SecuritySystem newSystem = new SecuritySystem(dataParcel);

                // assign values from parcel

                // access level
                newSystem.setAttribute(
                        "access level",
                        dataParcel.readString());
                // After the constructor has read its part, twelve strings follow in a fixed order
                // with no ids. The operating mode is the second string and goes through its own
                // setter, and the others are stored as named attributes. Reordering these lines
                // changes which value lands under which name.
                newSystem.setOperatingMode(dataParcel.readString()); // operating mode
                newSystem.setAttribute("protection", dataParcel.readString());
                newSystem.setAttribute("alert condition", dataParcel.readString());
                newSystem.setAttribute("warnings", dataParcel.readString());
                newSystem.setAttribute("faults statistics", dataParcel.readString());
                newSystem.setAttribute("faults consultation", dataParcel.readString());
                newSystem.setAttribute("log consultation", dataParcel.readString());
                newSystem.setAttribute("diagnostics consultation", dataParcel.readString());
                newSystem.setAttribute("command", dataParcel.readString());
                newSystem.setAttribute("alert trigger", dataParcel.readString());
                // The access code is the last string of the record. Any value the writer adds must
                // come after it, and a read must be added here in the same place.
                newSystem.setAttribute("access code", dataParcel.readString());

                // assign to object
                fieldObject = newSystem;

                // return object generic
                return fieldObject;
            }

            // Shutter
            case 19:{

                // read from parcel
                Shutter newShutter = new Shutter(dataParcel);

                // assign values

                // shutter position
                newShutter.setAttribute("position", dataParcel.readString());

                // flags
                newShutter.setAttribute("flags", dataParcel.readString());

                // faults
                newShutter.setAttribute("faults", dataParcel.readString());

                // assign to object
                fieldObject = newShutter;

                // return object
                return fieldObject;
            }

            // com.google.android.gms.common.api.Scope
            case 21:{

                // create fields
                int versionScope = 0;
                // Scope falls back to version 0 and a null URL when their ids are absent. In this
                // loop and the ones below, only the low 16 bits of each field header, taken by the
                // char cast, pick the case. The full int is passed to the ParcelReader calls.
                String scopeUrl = null;

                // read first header
                int headerValue = ParcelReader.readHeader(dataParcel);

                // read fields on block
                while(dataParcel.dataPosition() < headerValue){

                    // read section
                    int section = dataParcel.readInt();

                    // switch section
                    switch ((char)section){

                        // version
                        case 1:{

                            // read integer
                            versionScope = ParcelReader.readInt(dataParcel, section);

                            break;
                        }

                        // url scope
                        case 2:{

                            // read from parcel
                            scopeUrl = ParcelReader.readString(dataParcel, section);
                            fieldObject = scopeUrl;

                            break;
                        }

                        // unknown fields
                        default:{

                            // skip entry
                            ParcelReader.skipField(dataParcel, section);

                            // Unknown ids are skipped rather than rejected, so a block from a
                            // writer with extra fields still parses, and the known fields keep
                            // their values.
                            break;
                        }

                    }
                }

                // check headers
                ParcelReader.ensureAtEnd(dataParcel, headerValue);

                // create scope
                Scope newScope = new Scope(
                        versionScope, scopeUrl);

                // return new scope as object
                return newScope;
            }

            // CaptureOptions
            case 22:{

                // values
                int version = 0;
                // Any id missing from the block leaves its value at false or 0, and the
                // constructor receives those defaults.
                boolean firstBoolFlag = false;
                boolean secondBoolFlag = false;
                int headerTypeDef = 0;
                int miliseconds = 0;

                // create values
                int headerFields = ParcelReader.readHeader(dataParcel);

                // read all fields
                while(dataParcel.dataPosition() < headerFields){

                    // read inline
                    int headerInline = dataParcel.readInt();

                    // switch section
                    switch ((char)headerInline){

                        // read version
                        case 1:{

                            // read int
                            version = ParcelReader.readInt(dataParcel, headerInline);

                            break;
                        }

                        // first boolean
                        case 2:{

                            // read boolean value
                            firstBoolFlag = ParcelReader.readBoolean(dataParcel, headerInline);

                            break;
                        }

                        // second boolean
                        case 3:{

                            // read boolean value
                            secondBoolFlag = ParcelReader.readBoolean(dataParcel, headerInline);

                            break;
                        }

                        // fourth value
                        case 4:{

                            // read int
                            headerTypeDef = ParcelReader.readInt(dataParcel, headerInline);

                            break;
                        }

                        // fifth value
                        case 5:{

                            // read int
                            miliseconds = ParcelReader.readInt(dataParcel, headerInline);

                            break;
                        }

                        // unknown fields
                        default:{

                            // skip entry
                            ParcelReader.skipField(dataParcel, headerInline);

                            break;
                        }

                    }
                }

                // check headers
                ParcelReader.ensureAtEnd(dataParcel, headerFields);

                // create capture options
                CaptureOptions captureOptionsNew = new CaptureOptions(
                        version,
                        firstBoolFlag,
                        secondBoolFlag,
                        headerTypeDef,
                        miliseconds);

                // return as object
                fieldObject = captureOptionsNew;

                // return as object
                return fieldObject;
            }

            // ResponseData
            case 23:{

                // values
                int statusInt = 0;
                // When an id is absent, status stays 0, and the extras, entries and options stay
                // null.
                Bundle extras = null;
                AttributeEntry[] entryList = null;
                SettingsGroup options = null;


                // create block
                int parcelHeader = ParcelReader.readHeader(dataParcel);

                // read fields from parcel
                while(dataParcel.dataPosition() < parcelHeader){

                    // inline section
                    int fieldSectionValue = dataParcel.readInt();

                    // switch char
                    switch ((char)fieldSectionValue){

                        // read extras
                        case 1:{

                            // read and assign bundle
                            extras = ParcelReader.readBundle(dataParcel, fieldSectionValue);
                            fieldObject = extras;

                            break;
                        }

                        // read entries
                        case 2:{

                            // read entry array
                            entryList = (AttributeEntry[]) ParcelReader.readTypedArray(dataParcel, fieldSectionValue, AttributeEntry.CREATOR);

                            break;
                        }

                        // read status int
                        case 3:{

                            // read status from parcel
                            statusInt = ParcelReader.readInt(dataParcel, fieldSectionValue);

                            break;
                        }

                        // read group
                        case 4:{

                            // read group
                            options = (SettingsGroup) ParcelReader.readParcelable(dataParcel, fieldSectionValue, SettingsGroup.CREATOR);

                            break;
                        }

                        // unknown fields
                        default:{

                            // skip section
                            ParcelReader.skipField(dataParcel, fieldSectionValue);

                            break;
                        }
                    }

                }

                // verify lasts
                ParcelReader.ensureAtEnd(dataParcel, parcelHeader);

                // create new response data from values
                ResponseData newResp = new ResponseData();
                // The result is filled through its fields after the no-argument constructor,
                // rather than through a constructor that takes them.
                newResp.extras = extras;
                newResp.entries = entryList;
                newResp.status = statusInt;
                newResp.options = options;
                // return as object
                return newResp;
            }

            // SettingsGroup
            case 24:{

                // create groups
                CaptureOptions options = null;
                // Both int arrays stay null when their id is absent and also when the field's size
                // is 0.
                boolean enabledCapture = false;
                boolean enabledLogin = false;
                int[] enabledRssiOptions = null;
                int rssiPeriodType = 0;
                int[] enabledModes = null;

                // create block
                int parcelHeader = ParcelReader.readHeader(dataParcel);

                // read all fields
                while(dataParcel.dataPosition() < parcelHeader){

                    // read inline field value
                    int fieldValue = dataParcel.readInt();

                    // switch char value to values
                    switch ((char)fieldValue){

                        // read value
                        case 1:{

                            // read and assign capture group
                            options = (CaptureOptions) ParcelReader.readParcelable(dataParcel, fieldValue, CaptureOptions.CREATOR);

                            break;
                        }

                        // read flag
                        case 2:{

                            // read flag from parcel
                            enabledCapture = ParcelReader.readBoolean(dataParcel, fieldValue);

                            break;
                        }

                        // read second flag
                        case 3:{

                            // read second flag
                            enabledLogin = ParcelReader.readBoolean(dataParcel, fieldValue);

                            break;
                        }

                        // read first int array
                        case 4:{

                            // create array section
                            int sectionSize = ParcelReader.readSize(dataParcel, fieldValue);

                            // set position
                            int sectionPosition = dataParcel.dataPosition();

                            // switch size
                            if(sectionSize == 0){

                                // set null
                                enabledRssiOptions = null;

                                // break switch
                                break;
                            }

                            // read int array
                            enabledRssiOptions = dataParcel.createIntArray();

                            // set position
                            dataParcel.setDataPosition(sectionPosition + sectionSize);

                            // The size is the field's byte length. The position is saved before
                            // createIntArray and then set to start plus size, so the next header
                            // is read at the field's end whatever createIntArray consumed. For
                            // example, a start of 100 and a size of 16 resume reading at 116. With
                            // size 0 nothing is read, the array stays null, and the break leaves
                            // only this switch.
                            break;
                        }

                        // Id 5 is a plain int that sits between the two array fields.
                        case 5:{

                            // read int
                            rssiPeriodType = ParcelReader.readInt(dataParcel, fieldValue);

                            break;
                        }

                        // read second int array
                        case 6:{

                            // create array section
                            int sectionSize = ParcelReader.readSize(dataParcel, fieldValue);

                            // set position
                            int sectionPosition = dataParcel.dataPosition();

                            // switch size
                            if(sectionSize == 0){

                                // set null
                                enabledModes = null;

                                // break switch
                                break;
                            }

                            // read int array
                            enabledModes = dataParcel.createIntArray();

                            // set position
                            dataParcel.setDataPosition(sectionPosition + sectionSize);

                            // This is the same size-and-reposition handling as id 4, applied to
                            // the modes array.
                            break;
                        }

                        // unknown fields
                        default:{

                            // skip entry
                            ParcelReader.skipField(dataParcel, fieldValue);

                            break;
                        }
                    }
                }

                // check block
                ParcelReader.ensureAtEnd(dataParcel, parcelHeader);

                // create the response from settings
                SettingsGroup newOptions = new SettingsGroup(
                        options,
                        enabledCapture,
                        enabledLogin,
                        enabledRssiOptions,
                        rssiPeriodType,
                        enabledModes);

                // assign metadata option
                fieldObject = newOptions;

                // return object
                return fieldObject;
            }

            // ClientParams
            case 25:{

                // create fields
                int field1 = 0;
                // ClientParams defaults are non-null for the arrays and the bundle: empty arrays
                // and a new empty Bundle. Scopes, extras and both entry arrays are therefore never
                // null when their ids are absent.
                int field2 = 0;
                int field3 = 0;
                String field4 = null;
                IBinder field5 = null;
                Scope[] field6 = ClientParams.EMPTY_SCOPES;
                Bundle field7 = new Bundle();
                Account field8 = null;
                AttributeEntry[] field9 = ClientParams.EMPTY_ENTRIES;
                // field10 starts as the same empty array as field9. Id 10 replaces only field9, so
                // field10 keeps the shared empty array unless id 11 is present.
                AttributeEntry[] field10 = field9;
                boolean field11 = false;
                int field12 = 0;
                boolean field13 = false;
                String field14 = null;

                // read block
                int blockTag = ParcelReader.readHeader(dataParcel);

                // read all block tags
                while(dataParcel.dataPosition() < blockTag){

                    // obtain tag
                    int tagValue = dataParcel.readInt();

                    // switch tag
                    switch ((char)tagValue){

                        // read first block
                        case 1:{

                            // read int
                            field1 = ParcelReader.readInt(dataParcel, tagValue);

                            break;
                        }

                        // read second block
                        case 2:{

                            // read int
                            field2 = ParcelReader.readInt(dataParcel, tagValue);

                            break;
                        }

                        // third value
                        case 3:{

                            // read integer
                            field3 = ParcelReader.readInt(dataParcel, tagValue);

                            break;
                        }

                        // fourth value
                        case 4:{

                            // read string
                            field4 = ParcelReader.readString(dataParcel, tagValue);

                            break;
                        }

                        // fifth value
                        case 5:{

                            // read binder
                            field5 = ParcelReader.readBinder(dataParcel, tagValue);

                            break;
                        }


                        // sixth value
                        case 6:{

                            // read scopes
                            field6 = (Scope[]) ParcelReader.readTypedArray(dataParcel, tagValue, Scope.CREATOR);

                            break;
                        }

                        // seventh value
                        case 7:{

                            // read bundle
                            field7 = ParcelReader.readBundle(dataParcel, tagValue);

                            break;
                        }


                        // eight value
                        case 8:{

                            // read account
                            field8 = (Account) ParcelReader.readParcelable(dataParcel, tagValue, Account.CREATOR);

                            break;
                        }

                        // tenth value
                        case 10:{

                            // read entries
                            field9 = (AttributeEntry[]) ParcelReader.readTypedArray(dataParcel, tagValue, AttributeEntry.CREATOR);

                            break;
                        }

                        // eleventh value
                        case 11:{

                            // read entries
                            field10 = (AttributeEntry[]) ParcelReader.readTypedArray(dataParcel, tagValue, AttributeEntry.CREATOR);

                            break;
                        }

                        // Ids 12 and 14 are booleans, matching the 1 or 0 ints that writeToParcel
                        // writes.
                        case 12:{

                            // read flag
                            field11 = ParcelReader.readBoolean(dataParcel, tagValue);

                            break;
                        }

                        // Id 13 is the plain int written from params.flags.
                        case 13:{

                            // read int
                            field12 = ParcelReader.readInt(dataParcel, tagValue);

                            break;
                        }

                        case 14:{

                            // flag
                            field13 = ParcelReader.readBoolean(dataParcel, tagValue);

                            break;
                        }

                        // Id 15 is the tag string, the last field writeToParcel writes.
                        case 15:{

                            // read string
                            field14 = ParcelReader.readString(dataParcel, tagValue);

                            break;
                        }

                        // unknown fields
                        default:{

                            // skip entry
                            ParcelReader.skipField(dataParcel, tagValue);

                            break;
                        }
                    }
                }

                // check block
                ParcelReader.ensureAtEnd(dataParcel, blockTag);

                // create data parcel
                ClientParams paramsNew = new ClientParams(
                        field1, field2, field3, field4,
                        field5, field6, field7, field8,
                        field9, field10, field11, field12, field13, field14);

                // return as object
                return paramsNew;
            }

            // implementation of SourceInfo
            case 26:{

                // create fields
                int fieldKey = 0;
                // Both ints default to 0, and the intent and caption default to null, when their
                // ids are absent.
                int fieldEntitlement = 0;
                PendingIntent pendingIntent = null;
                String stringCaption = null;

                // create block
                int parcelHeader = ParcelReader.readHeader(dataParcel);

                // read all values
                while (dataParcel.dataPosition() < parcelHeader) {

                    // read next field
                    int tagValue = dataParcel.readInt();

                    // read section
                    switch ((char) tagValue) {

                        // first value
                        case 1: {

                            // read int
                            fieldKey = ParcelReader.readInt(dataParcel, tagValue);

                            break;
                        }

                        // second value
                        case 2: {

                            // read int
                            fieldEntitlement = ParcelReader.readInt(dataParcel, tagValue);

                            break;
                        }

                        // pending intent
                        case 3: {

                            // read pending intent
                            pendingIntent = (PendingIntent) ParcelReader.readParcelable(dataParcel, tagValue, PendingIntent.CREATOR);
                            fieldObject = pendingIntent;

                            break;
                        }

                        // string caption
                        case 4: {

                            // read string
                            stringCaption = ParcelReader.readString(dataParcel, tagValue);

                            break;
                        }

                        // unknown fields
                        default:{

                            // skip entry
                            ParcelReader.skipField(dataParcel, tagValue);

                            break;
                        }
                    }
                }

                // verify block
                ParcelReader.ensureAtEnd(dataParcel, parcelHeader);

                // create source info
                SourceInfo newEntry = new SourceInfo(
                        fieldKey,
                        fieldEntitlement,
                        pendingIntent, stringCaption);

                // return object
                return newEntry;
            }

            // implementation of AttributeEntry
            case 27:{

                // create fields
                int version = 0;
                // Position defaults to -1, not 0, when id 3 is absent. The tag is id 1 and is read
                // before the version, but the constructor takes the version first.
                long position = -1;
                String tag = null;

                // create block
                int parcelEntry = ParcelReader.readHeader(dataParcel);

                // read section
                while (dataParcel.dataPosition() < parcelEntry) {

                    // read inline
                    int sectionValue = dataParcel.readInt();

                    // select char
                    switch ((char) sectionValue) {

                        // read tag
                        case 1: {

                            // read string
                            tag = ParcelReader.readString(dataParcel, sectionValue);
                            fieldObject = tag;

                            break;
                        }

                        // read version
                        case 2: {

                            // read version
                            version = ParcelReader.readInt(dataParcel, sectionValue);

                            break;
                        }

                        // read position
                        case 3: {

                            // read long
                            position = ParcelReader.readLong(dataParcel, sectionValue);

                            break;
                        }

                        // unknown fields
                        default:{

                            // skip entry
                            ParcelReader.skipField(dataParcel, sectionValue);

                            break;
                        }
                    }
                }

                // check block
                ParcelReader.ensureAtEnd(dataParcel, parcelEntry);

                // create attribute
                AttributeEntry entry = new AttributeEntry(version, position, tag);

                // return attribute
                return entry;
            }

            // ServiceRequest
            case 28:{

                // create fields
                String sessionId = null;
                // All three flags default to false, and the session id and binder default to null.
                // The constructor order matches ids 1 to 5.
                boolean disconnect = false;
                boolean caption = false;
                boolean stayConnected = false;
                IBinder binder = null;

                // obtain flag
                int requestTag = ParcelReader.readHeader(dataParcel);

                // read fields
                while(dataParcel.dataPosition() < requestTag){

                    // read value
                    int field = dataParcel.readInt();

                    // read item
                    switch ((char)field){

                        // first value
                        case 1:{

                            // read string
                            sessionId = ParcelReader.readString(dataParcel, field);

                            break;
                        }

                        // second value
                        case 2:{

                            // read flag
                            disconnect = ParcelReader.readBoolean(dataParcel, field);

                            break;
                        }

                        case 3:{

                            // read flag
                            caption = ParcelReader.readBoolean(dataParcel, field);

                            break;
                        }

                        case 4:{

                            // binder
                            binder = ParcelReader.readBinder(dataParcel, field);

                            break;
                        }

                        case 5:{

                            // read flag
                            stayConnected = ParcelReader.readBoolean(dataParcel, field);

                            break;
                        }

                        // unknown fields
                        default:{

                            // skip entry
                            ParcelReader.skipField(dataParcel, field);

                            break;
                        }
                    }
                }

                // read block
                ParcelReader.ensureAtEnd(dataParcel, requestTag);

                // create service request
                ServiceRequest service = new ServiceRequest(sessionId, disconnect, caption, binder, stayConnected);

                // return service
                fieldObject = service;

                // done
                return fieldObject;
            }

            // implementation of default status
            default:{

                // create fields
                int statusCode = 0;
                // This block's id order differs from the constructor order. Ids are: 1 boolean, 2
                // string, 3 status code, 4 connection result. The constructor takes the status
                // code, the connection result, the string and then the boolean.
                int connectionResult = 0;
                String pendingIntent = null;
                boolean pendingInt = false;

                // read header
                int headerValue = ParcelReader.readHeader(dataParcel);

                // read
                while(dataParcel.dataPosition() < headerValue){

                    // read section
                    int fieldSection = dataParcel.readInt();

                    // read section
                    switch ((char)fieldSection){

                        // read section
                        case 1:{

                            // read boolean
                            pendingInt = ParcelReader.readBoolean(dataParcel, fieldSection);

                            break;
                        }

                        // read section 2
                        case 2:{

                            // read string value
                            pendingIntent = ParcelReader.readString(dataParcel, fieldSection);
                            fieldObject = pendingIntent;

                            break;
                        }

                        // third field
                        case 3:{

                            // read integer
                            statusCode = ParcelReader.readInt(dataParcel, fieldSection);

                            break;
                        }

                        // case 4
                        case 4:{

                            // read integer
                            connectionResult = ParcelReader.readInt(dataParcel, fieldSection);

                            break;
                        }

                        // unknown fields
                        default:{

                            // skip entry
                            ParcelReader.skipField(dataParcel, fieldSection);

                        }

                    }
                }

                // assert block position
                ParcelReader.ensureAtEnd(dataParcel, headerValue);

                // create status
                StatusResult status =
                        new StatusResult(statusCode, connectionResult, pendingIntent, pendingInt);

                // return status result
                return status;
            }
        }
    }

    /**
     * The returned array's element type must accept every object createFromParcel returns for the
     * same type, or storing one throws ArrayStoreException. Types 13 and 18 return a subtype
     * array, ParcelImpl[] and SecuritySystem[], under a wider static type.
     */
    @Override
    public final Object[] newArray(int arraySize) {

        // create array for the creator type
        switch (this.type){

            // mediabrowsercompat media item
            case 0: {

                // create array
                MediaBrowserCompat$MediaItem[] newArray =
                        new MediaBrowserCompat$MediaItem[arraySize];

                // create list of media items
                return newArray;
            }

            // mediadescription
            case 1:{

                // create array for new media items
                 MediaDescriptionCompat[] newDescsList =
                         new MediaDescriptionCompat[arraySize];

                 // return the new array
                 return newDescsList;
            }

            // metadatacompat
            case 2:{

                // create meta data compat array
                MediaMetadataCompat[] newMetadataArray =
                        new MediaMetadataCompat[arraySize];

                // return the metadata compat
                return newMetadataArray;
            }

            // rating compat list
            case 3:{

                // create the new array
                final RatingCompat[] newRatingList =
                        new RatingCompat[arraySize];

                // return the rating compat array
                return newRatingList;

            }

            // queue item
            case 4:{

                // create array for queue items
                final MediaSessionCompat$QueueItem[] newQueueItems =
                        new MediaSessionCompat$QueueItem[arraySize];

                // return as array new
                return newQueueItems;
            }
            // result receiver wrapper
            case 5:{

                // create item
                final MediaSessionCompat$ResultReceiverWrapper[] newItem =
                        new MediaSessionCompat$ResultReceiverWrapper[arraySize];

                return newItem;
            }

            // token
            case 6:{

                // create new
                final MediaSessionCompat$Token[] newToken = new MediaSessionCompat$Token[arraySize];

                // return
                return newToken;
            }

            // parcelableVolumeInfo
            case 7:{

                // create new volume info
                final ParcelableVolumeInfo[] newVolumeInfoArray =
                        new ParcelableVolumeInfo[arraySize];

                // return array
                return newVolumeInfoArray;
            }

            // playbackstate compat
            case 8:{

                // create playback state compat array
                final PlaybackStateCompat[] newArray0 = new PlaybackStateCompat[arraySize];

                // return playback state compat
                return newArray0;
            }

            // listener entry
            case 9:{

                // create listener entry
                final ListenerEntry[] listenerEntry = new ListenerEntry[arraySize];

                // return the array
                return listenerEntry;
            }

            // activity result
            case 10: {

                // create activity result array
                final androidx.activity.result.ActivityResult[] activityResult = new androidx.activity.result.ActivityResult[arraySize];

                // return object
                return activityResult;
            }

            // flag
            case 11: {

                // flag
                final FlagHolder[] flagHolder = new FlagHolder[arraySize];

                // return array holder
                return flagHolder;
            }

            // counted item
            case 12:{

                // create array for counted items
                final CountedItem[] newArray =
                        new CountedItem[arraySize];

                // return the array
                return newArray;
            }

            // versioned parcel implementation
            case 13:{

                // create parcelable implementation
                final Parcelable[] newImp =
                        new ParcelImpl[arraySize];

                // return as Parcelable object
                return newImp;
            }

            // hvac
            case 14:
            // Type 14 gets a ThermostatConfig[] and type 20 a Hvac[], matching what
            // createFromParcel builds. A ThermostatConfig array cannot hold a plain Hvac.
            case 20:{

                // new array
                final Hvac[] newHvacs;

                // read type
                switch (this.type){

                    // thermostat config
                    case 14:{

                        // create thermostat array
                        newHvacs = new ThermostatConfig[arraySize];

                        // break switch
                        break;
                    }

                    // normal default type
                    default: {

                        // create hvac array
                        newHvacs = new Hvac[arraySize];

                        break;
                    }
                }

                // return
                return newHvacs;
            }

            // device group
            case 15:{

                // create fields
                final DeviceGroup[] newObj = new DeviceGroup[arraySize];

                // return as parcelable object array
                return newObj;
            }

            // ipgateway
            case 16:{

                // create ip gateways
                final IpGateway[] gateways = new IpGateway[arraySize];

                // return cast new
                return gateways;
            }

            // light
            case 17:{

                // create devices
                final Light[] lightObjects = new Light[arraySize];

                // return objects
                return lightObjects;
            }

            // implentation of SecuritySystem
            case 18:{

                // create items
                final AttributeDevice[] objects = new SecuritySystem[arraySize];

                // return as generic
                return objects;
            }

            // implementation of Shutter
            case 19:{

                // create items at start
                final Shutter[] items = new Shutter[arraySize];

                // return as array
                return items;
            }

            // com.google.android.gms.common.api.Scope
            case 21:{

                // create scopes
                final Scope[] newScopes = new Scope[arraySize];

                // return as object
                return newScopes;
            }

            // CaptureOptions
            case 22:{

                // raw captures
                final CaptureOptions[] captureOptions =
                        new CaptureOptions[arraySize];

                // return captures
                return captureOptions;
            }

            // ResponseData
            case 23:{

                // create array
                final ResponseData[] responseDatas =
                        new ResponseData[arraySize];

                // return as array
                return responseDatas;
            }

            // SettingsGroup
            case 24:{

                // create array
                final SettingsGroup[] newSettings =
                        new SettingsGroup[arraySize];

                // return as array
                return newSettings;
            }

            // ClientParams
            case 25:{

                // create client params array
                final ClientParams[] newClientParams =
                        new ClientParams[arraySize];

                // return as array
                return newClientParams;
            }

            // implementation of SourceInfo
            case 26:{

                // create entries
                final SourceInfo[] entries =
                        new SourceInfo[arraySize];

                // return as object
                return entries;
            }

            // implementation of AttributeEntry
            case 27:{

                // create array entries
                final AttributeEntry[] entries =
                        new AttributeEntry[arraySize];

                // return entries
                return entries;
            }

            // implementation of ServiceRequest
            case 28:{

                // create array of services
                final ServiceRequest[] services = new ServiceRequest[arraySize];

                // return services
                return services;
            }

            // default implementation
            default:{

                // create array
                final StatusResult[] results = new StatusResult[arraySize];

                // return results
                return results;
            }
        }

    }

}
