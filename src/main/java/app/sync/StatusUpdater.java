/*
 * Polls the attributes of a container's services, works out which values changed since the last
 * poll, and groups the changed ones by parent segment for the listener. run builds a map keyed by
 * attribute path and adds a failure attribute per service; when a gateway is among the parents it
 * also adds version, name, access level and local availability. It then counts TIMEOUT failures,
 * compares each value with lastValues, schedules first-seen attributes by name and notifies once
 * per changed bucket. visit and visitAttribute handle single attributes into existing buckets,
 * sharing buckets and lastValues with run across calls.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.container.ContainerRegistry;
import app.cookie.Attribute;
import app.cookie.AttributeVisitor;
import app.datamodel.DataSegment;
import app.device.parameter.DeviceParameter;
import app.device.parameter.IpGatewayRequest;
import app.tree.QualifiedAttribute;
import sync.service.SynchroIntents;
import jobs.BaseTask;
import app.async.AsyncTasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class StatusUpdater extends BaseTask implements AttributeVisitor
{
    public Context context;
    public String containerName;
    /**
     * Counts TIMEOUT failures across runs. It is reset by any non-empty failure value other than
     * TIMEOUT, and again on reaching 10.
     */
    public int failureCount;
    /**
     * ItemBuckets keyed by the hash of the parent segment's name, so segments that share a name
     * share a bucket.
     */
    public SparseArray buckets;
    /**
     * Maps each attribute path to the last value seen. Null values are stored too and then look
     * like a first sighting on the next run.
     */
    public HashMap lastValues;
    /** The container whose services are polled. */
    public app.container.ContainerLoader loader;

    @Override
    public final void visit(Attribute attribute)
    {
        ItemBucket bucket;
        DataSegment parentSegment = (DataSegment) attribute.getParent();
        String segmentName = parentSegment.name;
        attribute.getName();
        String attribValue = attribute.getValue();
        bucket = (ItemBucket) buckets.get(((DataSegment) attribute.getParent()).name.hashCode());
        ItemBucket.addItem(bucket, attribute);
        lastValues.put(attribute.getPath(), attribute.getValue());

        if (isReady())
        {
            String bucketName = ((DataSegment) bucket.device).name;
            String protocolName = AsyncTasks.getProtocol(((DataSegment) bucket.device).parent.name).name();
            listener.onValuesChanged(bucketName, protocolName, bucket.items);
        }

        String attribName = attribute.getName();
        String valueStr = attribute.getValue();
        String segmentState = ((DataSegment) attribute.getParent()).state;
        SynchroIntents.sendData(context, containerName, attribName, valueStr, segmentState);
    }

    @Override
    public final void finish()
    {

    }

    /**
     * An interval of 0 disables the attribute. Any other interval becomes its index, enables it
     * and hands it this visitor. In both cases remove is called at the end.
     */
    public final void scheduleAttribute(Attribute attribute, int interval)
    {
        if (interval == 0)
        {
            attribute.setEnabled(false);
        } else
        {
            attribute.setIndex(interval);
            attribute.setEnabled(true);
            attribute.accept(this);
        }
        attribute.remove();
    }

    @Override
    public final void visitAttribute(DeviceParameter param, String oldValue)
    {
        // Works like visit for a device parameter, with two differences: lastValues receives the
        // passed oldValue rather than the parameter's own value, and nothing goes through
        // SynchroIntents.
        ItemBucket bucket = (ItemBucket) buckets.get(param.segment.name.hashCode());
        ItemBucket.addItem(bucket, param);
        lastValues.put(param.getPath(), oldValue);

        if (isReady())
        {
            String bucketName = ((DataSegment) bucket.device).name;
            String protocolName = AsyncTasks.getProtocol(((DataSegment) bucket.device).parent.name).name();
            listener.onValuesChanged(bucketName, protocolName, bucket.items);
        }
    }

    @Override
    public final void run()
    {
        // Every path goes into one map, so a later attribute with the same path replaces an
        // earlier one.
        Attribute[] primaryList = loader.configuration.getServices();
        HashMap primaryMap = new HashMap();

        IpGatewayRequest gateway = null;
        for (Attribute primary : primaryList)
        {
            primaryMap.put(primary.getPath(), primary);

            // Each service adds a failure attribute for its parent, carrying that parent's state
            // as its value.
            QualifiedAttribute qualifiedFailure = new QualifiedAttribute(primary.getParent(), "failure", ((DataSegment) primary.getParent()).state);
            primaryMap.put(qualifiedFailure.getPath(), qualifiedFailure);

            // When several services have an IpGatewayRequest parent, the last one in the list is
            // used.
            if (primary.getParent() != null && primary.getParent() instanceof IpGatewayRequest)
                gateway = (IpGatewayRequest) primary.getParent();
        }

        String localContainerName = containerName;
        if (gateway != null)
        {
            String identificationInfo = gateway.message;

            // The message is split at each "v". For "GWv2.1", the version is "2.1" and the name is
            // "GW". A message with nothing after a "v" adds neither attribute.
            if (identificationInfo != null && identificationInfo.split("v").length > 1)
            {
                // Only the first two pieces are used: "GWv2v3" gives version "2" and name "GW". A
                // leading "v", as in "v2", leaves the name empty.
                String versionString = identificationInfo.split("v")[1];
                QualifiedAttribute versionAttr = new QualifiedAttribute(gateway, "version", versionString);
                primaryMap.put(versionAttr.getPath(), versionAttr);

                String nameString = identificationInfo.split("v")[0];
                QualifiedAttribute nameAttr = new QualifiedAttribute(gateway, "name", nameString);
                primaryMap.put(nameAttr.getPath(), nameAttr);
            }

            // status is turned into text by concatenation, so 3 becomes "3". This attribute is
            // added even when the message check above fails.
            String accessLevelString = "" + gateway.status;
            QualifiedAttribute accessLevelAttr = new QualifiedAttribute(gateway, "access level", accessLevelString);
            primaryMap.put(accessLevelAttr.getPath(), accessLevelAttr);

            // local available holds the loader's active flag as text, and is added only when the
            // registry has a loader for this container's name.
            if (new ContainerRegistry().getLoader(localContainerName) != null)
            {
                String staticIpString = "" + new ContainerRegistry().getLoader(localContainerName).active;
                QualifiedAttribute staticIpAttr = new QualifiedAttribute(gateway, "local available", staticIpString);
                primaryMap.put(staticIpAttr.getPath(), staticIpAttr);
            }
        }

        for (String key : (Set<String>) primaryMap.keySet())
        {
            // An empty failure value leaves failureCount alone. Several parents can report in one
            // run, and keys come in HashMap order, so three TIMEOUT parents raise the count by
            // three, while one other non-empty value resets it wherever it falls.
            if (key.endsWith("failure"))
            {
                if (!TextUtils.isEmpty(((Attribute) primaryMap.get(key)).getValue()))
                {
                    if ("TIMEOUT".equals(((Attribute) primaryMap.get(key)).getValue()))
                    {
                        failureCount++;
                        if (failureCount == 10)
                        {
                            failureCount = 0;
                            // after ten timeouts the container is dropped from the registry
                            ContainerRegistry.removeContainer(localContainerName.hashCode());
                        }
                    } else
                    {
                        failureCount = 0;
                    }
                }
            }
        }

        Attribute[] secondaryList = (Attribute[]) primaryMap.values().toArray(new Attribute[0]);
        HashMap resultMap = new HashMap();
        for (Attribute secondary : secondaryList)
        {
            String previousValue = (String) lastValues.get(secondary.getPath());
            // An attribute counts as changed when its value differs from lastValues, null
            // included. Null to "20" and "20" to null are changes; "20" to "20" and null to null
            // are not.
            if (secondary.getValue() == null && previousValue != null || secondary.getValue() != null &&
                    !secondary.getValue().equals(previousValue))
            {
                String qName = secondary.getPath();
                String value = secondary.getValue();

                // Scheduling happens only on first sight, when lastValues holds no value.
                // Temperature, mode and file versions get 120; the second group gets 0, which
                // disables them; the ids and protections listed next are left alone; any other
                // name gets 10.
                if (previousValue == null)
                    switch (secondary.getName())
                    {
                        case "indoor temperature":
                        case "operating mode":
                        case "file versions":
                            scheduleAttribute(secondary, 120);
                            break;
                        case "comfort adjustment":
                        case "protection":
                        case "capabilities":
                        case "IP settings":
                        case "authorization":
                        case "public port":
                        case "key version":
                        case "localization server":
                        case "key ref":
                        case "anti-frost adjustment":
                        case "key stack version":
                        case "mac address":
                        case "check update":
                        case "token":
                        case "reduced adjustment":
                        case "warnings":
                        case "access level":
                        case "mediation server":
                            scheduleAttribute(secondary, 0);
                            break;
                        case "alert condition":
                        case "domestic id":
                        case "ir video command":
                        case "protection.1":
                        case "protection.2":
                        case "protection.3":
                        case "protection.4":
                        case "protection.5":
                        case "protection.6":
                        case "protection.7":
                        case "protection.8":
                        case "scheduling state":
                        case "coordinate":
                        case "ir video parameters":
                        case "radio capacities":
                        case "alarm id":
                            break;
                        default:
                            scheduleAttribute(secondary, 10);
                    }

                ItemBucket bucket;
                // A missing bucket is created with the attribute's parent as its device and stored
                // under the hash of the parent's name. Later attributes of that parent, here or in
                // visit, reuse it.
                bucket = (ItemBucket) buckets.get(((DataSegment) secondary.getParent()).name.hashCode());
                if (bucket == null)
                {
                    bucket = new ItemBucket();
                    bucket.items = new ArrayList();
                    bucket.device = secondary.getParent();
                    buckets.put(((DataSegment) bucket.device).name.hashCode(), bucket);
                }

                ItemBucket.addItem(bucket, secondary);
                lastValues.put(secondary.getPath(), secondary.getValue());
                // resultMap holds each touched bucket once, keyed by its device, so a bucket with
                // several changes is reported a single time.
                if (!resultMap.containsKey(bucket.device))
                    resultMap.put(bucket.device, bucket);
            }
        }

        // Each listener call gets the bucket's whole item list, which this class never clears, so
        // it also holds attributes from earlier runs. When the task is not ready, lastValues is
        // still updated, so those changes are not reported on a later run.
        if (isReady())
        {
            for (Iterator it1 = resultMap.values().iterator(); it1.hasNext(); )
            {
                ItemBucket bucket = (ItemBucket) it1.next();
                String bucketName = ((DataSegment) bucket.device).name;
                String protocolName = AsyncTasks.getProtocol(((DataSegment) bucket.device).parent.name).name();
                listener.onValuesChanged(bucketName, protocolName, bucket.items);
            }

        }
    }
}
