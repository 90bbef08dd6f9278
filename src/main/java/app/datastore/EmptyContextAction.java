/*
 * A ContextFunction that checks that its argument is a Context and otherwise does nothing, always
 * returning Unit.INSTANCE.
 */
package app.datastore;

import android.content.Context;

import app.function.ContextFunction;
import lambdas.Function2Base;
import core.Unit;
import checks.Checks;

public class EmptyContextAction
	extends Function2Base
	implements ContextFunction {

	/**
	 * Shared instance; the class holds no state.
	 */
	public static final EmptyContextAction instance = new EmptyContextAction(1);

	public EmptyContextAction(int arity) {
		super(arity);
	}

	@Override
	public Object apply(Object input) {
		Checks.checkNotNullParameter((Context) input, "");
		return Unit.INSTANCE;
	}
}
