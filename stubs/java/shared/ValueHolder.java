// Stand-in for the crash-reporting process-entry builder as ProcessLister uses it (ValueHolder(16),
// first..fourth, build()).
package shared;

import report.ProcessEntry;

public class ValueHolder {
    public final int kind;
    public Object first, second, third, fourth;

    public ValueHolder(int kind) {
        this.kind = kind;
    }

    public ProcessEntry build() {
        return new ProcessEntry((String) first, (Integer) second, (Integer) third, (Boolean) fourth);
    }
}
