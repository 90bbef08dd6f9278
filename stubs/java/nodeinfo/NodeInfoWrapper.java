// Stand-in for an accessibility node-info wrapper (library code under this name): the member viewpager.PagerAccessibilityDelegate reads (see README).
package nodeinfo;

import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps a platform node info. */
public class NodeInfoWrapper {

    public final AccessibilityNodeInfo nodeInfo;

    public NodeInfoWrapper(AccessibilityNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }
}
