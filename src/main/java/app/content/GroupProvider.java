package app.content;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import app.device.DeviceGroup;
import app.device.DeviceType;
import content.contracts.ProfileUris;
import app.dao.GroupController;
import app.storage.FileStore;
import sync.service.SynchroIntents;
import app.library.BaseContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class GroupProvider extends ProviderBase {

    /**
     * Five wildcard Uris under the profile bases; getWatchedUris returns this same array.
     */
    public static final Uri[] WATCHED_URIS = new Uri[5];
    public SparseArray groupCache;
    public Context context;

    static {
        WATCHED_URIS[0] = Uri.withAppendedPath(ProfileUris.restoreUri, "*");
        WATCHED_URIS[1] = Uri.withAppendedPath(ProfileUris.refreshUri, "*");
        WATCHED_URIS[2] = Uri.withAppendedPath(ProfileUris.groupUri, "*");
        WATCHED_URIS[3] = Uri.withAppendedPath(ProfileUris.saveUri, "*");
        WATCHED_URIS[4] = Uri.withAppendedPath(ProfileUris.clearUri, "*");
    }

    // ids have the form "<file>-<suffix>"; a trailing "-" means no suffix
    public static String getSuffix(final String id) {
        return id.endsWith("-") ? "" : id.split("-")[1];
    }

    @Override
    public int getVersion() {
        return 0xB26E;
    }

    @Override
    public Uri[] getWatchedUris() {
        return WATCHED_URIS;
    }

    @Override
    public Cursor query(Uri uri, String[] selection) {
        uri.toString(); matcher.match(uri); Arrays.toString(selection);
        // Every code takes the group id from selection[0], so selection must have at least one
        // element.
        final String id = selection[0];
        switch (matcher.match(uri)) {
            case 10:
                SynchroIntents.sendFileUpdate(
                        context, getSuffix(id), id.split("-")[0] + ".json");
                return new StatusCursor(getGroupController(id).save());
            case 11:
                // Code 11 starts the register service with a mode 0 receiver, which refreshes the
                // group again when the service reports status 100; refreshGroup also runs right
                // away, and its result fills the status row.
                final ServiceResultReceiver r = new ServiceResultReceiver(this, id, 0);
                final Intent intent = SynchroIntents.createIntent(
                        context, getSuffix(id),"com.meltevio.mchauf.REGISTER");
                intent.putExtra("FILE", id.split("-")[0] + ".json");
                intent.putExtra("RECEIVER", r);
                context.startService(intent);
                return new StatusCursor(refreshGroup(id));
            case 12:
                // An optional second selection element names a DeviceType to filter on; without
                // it, groups of every type are listed.
                String usage = selection.length > 1 ? selection[1] : null;
                final ArrayList l = getGroupController(id).getGroups(
                        null == usage ? null : DeviceType.valueOf(usage));
                Arrays.toString(l.toArray(new DeviceGroup[0]));
                final Bundle b1 = new Bundle();
                b1.putParcelableArrayList("groups", l);
                // The status is always 1, and the groups travel in the extras under "groups".
                final StatusCursor sc1 = new StatusCursor(true);
                sc1.setExtras(b1);
                return sc1;
            case 13:
                // Code 13 casts the controller to FileStore to delete its entry; a null controller
                // yields status 0.
                final GroupController controller = getGroupController(id);
                return new StatusCursor(
                        null != controller && ((FileStore)controller).deleteEntry());
            case 9:
                return new StatusCursor(true);

            default:
                return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String[] selection) {
        uri.toString(); values.toString(); Arrays.toString(selection);
        // Only code 12 is handled; any other Uri changes nothing and returns 0.
        if (matcher.match(uri) != 12) return 0;
        final String id = selection[0];
        // The device ids and device names arrive as single strings and are turned into lists by
        // BaseContract.split.
        final DeviceGroup group = new DeviceGroup(
                values.getAsString("id"),
                DeviceType.valueOf(values.getAsString("usage")),
                values.getAsString("name"),
                values.getAsInteger("iconId"),
                Arrays.asList(BaseContract.split(values.getAsString("deviceIds"))),
                Arrays.asList(BaseContract.split(values.getAsString("deviceNames"))));
        // The group is stored and saved before the file update is sent and observers are notified
        // with the group's own Uri.
        getGroupController(id).putGroup(group);
        getGroupController(id).save();
        SynchroIntents.sendFileUpdate(
                context, getSuffix(id), id.split("-")[0] + ".json");
        context.getContentResolver().notifyChange(group.toUri(), null, true);
        return 1;
    }

    @Override
    public int delete(Uri uri, String[] selection) {
        uri.toString(); Arrays.toString(selection);
        if (matcher.match(uri) != 12) return 0;
        final String id = selection[0];
        // The last path segment names the group to remove; the notification always carries usage
        // HVAC_GROUP, whatever the removed group's type.
        final String name = uri.getLastPathSegment();
        getGroupController(id).removeGroup(name);
        getGroupController(id).save();
        SynchroIntents.sendFileUpdate(
                context, getSuffix(id), id.split("-")[0] + ".json");
        context.getContentResolver().notifyChange(ProfileUris.deletedUri
                .buildUpon()
                .appendPath(name)
                .appendQueryParameter("usage", "HVAC_GROUP")
                .build(),
                null,
                true);
        return 1;
    }

    public GroupController getGroupController(final String id) {
        // The cache key is id.hashCode(); on a miss, the controller comes from
        // SynchroIntents.getDataSource with type 1 and is cached. groupCache must be set before
        // the first call.
        GroupController controller =
                (GroupController)groupCache.get(id.hashCode());
        if (null == controller) {
            final String suffix = getSuffix(id);
            final String fileName = id.split("-")[0];
            controller = (GroupController)SynchroIntents.getDataSource(
                    context, suffix, fileName, 1);
            groupCache.put(id.hashCode(), controller);
        }
        return controller;
    }

    // Reloads the groups and notifies observers of removed and current groups.
    public boolean refreshGroup(final String id) {
        // The groups are read before reload, so that ids missing afterwards can be detected.
        final ArrayList<DeviceGroup> oldg = getGroupController(id).getGroups(null);
        final boolean updated = getGroupController(id).reload();
        final ArrayList<DeviceGroup> newg = getGroupController(id).getGroups(null);
        // Each old group whose id no longer appears triggers a deletedUri/<id>?usage=<type>
        // notification.
        for (DeviceGroup o : oldg) {
            boolean exists = false;
            for (DeviceGroup n : newg) {
                if (Objects.equals(n.id, o.id)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                final Uri building = ProfileUris.deletedUri
                        .buildUpon()
                        .appendPath(o.id)
                        .appendQueryParameter("usage", o.type.name())
                        .build();
                context.getContentResolver()
                        .notifyChange(building, null, true);
            }
        }
        // Every current group is notified, whether it changed or not.
        for (DeviceGroup n : newg)
            context.getContentResolver()
                    .notifyChange(n.toUri(), null, true);
        return updated;
    }
}
