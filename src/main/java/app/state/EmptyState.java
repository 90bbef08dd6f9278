package app.state;

/**
 * The saved state that stands for "no super state" (SavedStateHolder.EMPTY_STATE).
 */
public final class EmptyState extends SavedStateHolder {
}
