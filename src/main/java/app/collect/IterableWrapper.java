/*
 * Pairs a source sequence with a transform and passes itself to a new t1_2 on each iterator()
 * call, so every iteration starts from the source again.
 */
package app.collect;

import androidx.datastore.preferences.protobuf.t1_2;

import app.functions.Transform;
import app.sequences.SourceSequence;
import app.transforms.DefaultTransform;

import java.util.Iterator;

public final class IterableWrapper implements Sequence {
    public final Transform factory;
    public final Sequence source;

    public IterableWrapper(SourceSequence sequence, DefaultTransform transform) {
        this.source = sequence;
        this.factory = transform;
    }

    @Override
    public final Iterator iterator() {
        return new t1_2(this);
    }
}
