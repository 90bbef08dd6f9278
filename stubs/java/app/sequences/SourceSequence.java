// Stand-in for the collections library's source sequence type given to IterableWrapper.
package app.sequences;

import app.collect.Sequence;

public abstract class SourceSequence implements Sequence {
}
