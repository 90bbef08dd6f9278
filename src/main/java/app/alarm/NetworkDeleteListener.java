package app.alarm;

import app.ui.InputCallback;

/** Confirmation of a network deletion: deletes the presenter's selected network. */
public final class NetworkDeleteListener implements InputCallback {
    public final AutomatismesPresenter presenter;

    public NetworkDeleteListener(AutomatismesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onConfirmed(String input) {
        presenter.confirmAction();
    }

    @Override
    public final void onCancelled() {
    }
}
