// Stand-in for the collections library's transform type given to IterableWrapper.
package app.transforms;

import app.functions.Transform;

public abstract class DefaultTransform implements Transform {
}
