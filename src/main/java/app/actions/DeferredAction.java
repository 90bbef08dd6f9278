/*
 * Runs one of three deferred jobs chosen by kind and casts target to the type that job needs. Kind
 * 0 reveals a ConnexionFragment and may start its login, kind 1 executes a ServiceTask's target,
 * and any other value sets a ClientService's default data collection state. A target that does not
 * match its kind fails with ClassCastException.
 */
package app.actions;

import app.analytics.AppDiagnostics;
import app.analytics.ClientService;
import app.analytics.Logger;
import app.analytics.ServiceTask;
import app.ui.KeyboardController;

public final class DeferredAction implements Runnable {
    private final boolean flag;
    private final int kind;
    private final Object target;

    public DeferredAction(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ConnexionFragment fragment = (ConnexionFragment) this.target;
                if (fragment.N1 != null) {
                    // 0 is View.VISIBLE.
                    fragment.N1.setVisibility(0);
                    new KeyboardController(fragment.d()).bindIdentificationField();
                }
                // flag carries hasCredentials from ConnexionFragment.t().
                if (this.flag) {
                    int i = ConnexionFragment.INITIAL_FLAG;
                    fragment.attemptLogin();
                    break;
                }
                break;
            case 1:
                ((ServiceTask) this.target).target.execute();
                break;
            default:
                ClientService service = (ClientService) this.target;
                boolean wasEnabled = service.diagnostics.isCollectionEnabled();
                AppDiagnostics diagnostics = service.diagnostics;
                Boolean previousDefault = diagnostics.collectionDefault;
                // A null default counts as false.
                boolean wasDefault = previousDefault != null && previousDefault.booleanValue();
                diagnostics.collectionDefault = Boolean.valueOf(this.flag);
                if (wasDefault == this.flag) {
                    Logger logger = service.diagnostics.logger;
                    AppDiagnostics.ensureInitialized(logger);
                    logger.info.log(Boolean.valueOf(this.flag), "Default data collection state already set to");
                }
                // Example: flag true with collection off before and on after means the state
                // changed and matches the new default, so it is applied with no warning. If it
                // stays off, the warning below is logged first.
                if (service.diagnostics.isCollectionEnabled() != wasEnabled) {
                    boolean isEnabled = service.diagnostics.isCollectionEnabled();
                    AppDiagnostics diagnostics2 = service.diagnostics;
                    if (isEnabled == (diagnostics2.collectionDefault != null && diagnostics2.collectionDefault.booleanValue())) {
                        service.applyCollectionState();
                        break;
                    }
                }
                Logger logger2 = service.diagnostics.logger;
                AppDiagnostics.ensureInitialized(logger2);
                logger2.warn.log(Boolean.valueOf(this.flag), Boolean.valueOf(wasEnabled), "Default data collection is different than actual status");
                service.applyCollectionState();
                break;
        }
    }
}
