/*
 * Shows the login screen and turns its input into a connection attempt. When the view is ready,
 * t() takes the presenter from the activity and wires the buttons to onClick. It fills the
 * identification from the session and the password from the saved CONNECTION preferences, then
 * posts a DeferredAction that, 200 ms later, reveals the view and calls attemptLogin if both were
 * found. attemptLogin moves legacy preference stores, rejects an empty password, encrypts it, and
 * then either asks for confirmation or connects at once. The demo button instead registers the
 * presenter on the session and requests the device store.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.q_2;

import app.alarm.ConfigCallback;
import app.alarm.ConnectionCallback;
import app.devices.GatewayListener;
import app.devices.PanelSession;
import app.dialogs.Dialogs;
import app.main.MainActivity2;
import app.tasks.TextChangeListener;

import com.meltevio.mchauf.R;

import java.util.List;

import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;

import app.callbacks.AutoSizeHelper;

/**
 * Fragment that displays the login/identification screen.
 */
public class ConnexionFragment extends q_2 implements View.OnClickListener  {
    public static final int INITIAL_FLAG = 0;

    // The connection presenter that handles credential validation and app navigation
    public ConnectionCallback presenter;

    /**
     * Triggered by the Connect button, or after the delayed start when credentials are pre-filled.
     * Validates the identification/password fields, migrates SharedPreferences from legacy
     * key names to the current format, then delegates to {@link ConnectionCallback#connect}.
     */
    public final void attemptLogin() {
        View view = this.N1;
        // Returns silently when N1 is null, since every field lookup below goes through it.
        // DeferredAction calls this method whether or not N1 was null.
        if (view == null) return;

        EditText idField = this.N1.findViewById(R.id.identification);
        EditText passwordField = this.N1.findViewById(R.id.password);
        String identification = idField.getText().toString();
        String password = passwordField.getText().toString();
        Switch memoriserSwitch = this.N1.findViewById(R.id.memoriser_password);
        boolean saveConnexion = memoriserSwitch.isChecked();

        // presenter is only set in t(), so calling this method before t() has run throws
        // NullPointerException.
        MainActivity2 mainActivity = this.presenter.activity;
        AutoSizeHelper prefsHelper = mainActivity.statusReporter;

        // ── Migration 1: per-identification SECURITY store → per-identification METEO + cleanup ──
        // Old key "ADDRESS" is moved to the new METEO store, old SECURITY store is wiped.
        SharedPreferences oldSecurityStore =
                ((MainActivity2) prefsHelper.context).getSharedPreferences(
                        identification + "_SECURITY", Context.MODE_PRIVATE);
        // Runs only while the legacy store still holds any key, and clearing it below makes this
        // happen once. If ADDRESS is missing but other keys exist, an empty ADDRESS is written to
        // the METEO store.
        if (oldSecurityStore.getAll().size() > 0) {
            String address = oldSecurityStore.getString("ADDRESS", "");
            ((MainActivity2) prefsHelper.context)
                    .getSharedPreferences(identification + "_METEO", Context.MODE_PRIVATE)
                    .edit().putString("ADDRESS", address).apply();
            oldSecurityStore.edit().clear().apply();
        }

        // ── Migration 2: global CONNECTION_PREFERENCES → per-identification CONNECTION ──
        // Old global store had PUBLIC_ADDRESS and PUBLIC_PORT without per-user scoping;
        // here they are copied to the new per-identification CONNECTION store before clearing.
        SharedPreferences globalConnectionStore =
                ((MainActivity2) prefsHelper.context).getSharedPreferences(
                        "CONNECTION_PREFERENCES", Context.MODE_PRIVATE);
        // The global store is not tied to an identification, so its values go to whichever
        // identification logs in first after it appears. It is then cleared, and later
        // identifications get nothing from it.
        if (globalConnectionStore.getAll().size() > 0) {
            SharedPreferences newConnectionStore =
                    ((MainActivity2) prefsHelper.context)
                            .getSharedPreferences(identification + "_CONNECTION", Context.MODE_PRIVATE);
            newConnectionStore.edit()
                    .putString("PUBLIC_ADDRESS",
                            globalConnectionStore.getString("PUBLIC_ADDRESS", ""))
                    .apply();
            newConnectionStore.edit()
                    .putString("PUBLIC_PORT",
                            globalConnectionStore.getString("PUBLIC_PORT", ""))
                    .apply();
            // Wipe the legacy global store
            globalConnectionStore.edit().clear().apply();
        }

        // The migrations above have already run even when the login is refused here.
        // TextUtils.isEmpty treats null the same as an empty string.
        if (TextUtils.isEmpty(password)) {
            Dialogs.showText(mainActivity, mainActivity.getString(R.string.enter_password));
        } else {
            // A crypto session is opened for this one call and closed right after, so only the
            // encrypted password leaves this method.
            CryptoSession crypto = CryptoProvider.getSession();
            String encryptedPassword = crypto.encrypt(password);
            crypto.close();
            if (saveConnexion) {
                // Persist credentials only after the user confirms via the dialog
                ConfigCallback cb = new ConfigCallback(this.presenter, encryptedPassword, identification, saveConnexion);
                // connect is not called here. The presenter, encrypted password, identification
                // and flag are handed to the ConfigCallback that the dialog receives.
                Dialogs.showConfirmation(mainActivity, cb);
            }  else {
                // saveConnexion is always false in this branch.
                this.presenter.connect(identification, encryptedPassword, saveConnexion);
            }
        }
    }

    @Override // View.OnClickListener
    public final void onClick(View view) {
        // This check is not chained with else, so the checks below still run, but a view has one
        // id and none of them equal btn_demo.
        if (view.getId() == R.id.btn_demo) {
            // Demo mode: start a session for the entered identification
            EditText idField = this.N1.findViewById(R.id.identification);
            String demoId = idField.getText().toString();
            ConnectionCallback presenter = this.presenter;
            MainActivity2 mainActivity = presenter.activity;
            ((List) mainActivity.sessionState.listeners).add(presenter);
            try {
                PanelSession panelSession = mainActivity.sessionState;
                panelSession.saveSiteId(demoId, true);
                ((MainActivity2) panelSession.app).getDeviceStore().request("", new GatewayListener(panelSession, 0));
            } catch (RemoteException e) {
                // A RemoteException from saving the site id or from the request is reported as
                // code -9, and the presenter stays registered.
                presenter.onError(-9);
            }
        }
        if (view.getId() == R.id.identification) {
            this.N1.findViewById(R.id.keyboardview).setVisibility(View.VISIBLE);
            Activity activity = w();
            View currentFocus = activity.getCurrentFocus();
            // With no focused view there is no window token to pass, so the hide call is skipped.
            if (currentFocus != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } else if (view.getId() == R.id.btn_connect) {
            this.attemptLogin();
        } else if (view.getId() == R.id.btn_help_identification) {
            Dialogs.showHelp(this.presenter.activity, R.string.help_identification);
        } else if (view.getId() == R.id.btn_help_password) {
            Dialogs.showHelp(this.presenter.activity, R.string.help_password);
        }
    }

    @Override // androidx.fragment.app.q_2
    public final View r(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the view is returned without being added to container.
        View view = inflater.inflate(R.layout.connexion_fragment, container, false);
        return view;
    }

    @Override // androidx.fragment.app.q_2
    public final void t(View view) {
        // Every other method here reads presenter, so this must run before any click or login.
        this.presenter = ((MainActivity2) d()).deviceDelegate;
        String deviceId = this.presenter.activity.sessionState.getSiteId();
        // The password is stored encrypted and is decrypted only to fill the field below.
        String savedPassword = ((MainActivity2)this.presenter.activity.sessionState.app).statusReporter.getPreferences("CONNECTION",true).getString("PASSWORD", "");
        view.findViewById(R.id.btn_demo).setOnClickListener(this);
        view.findViewById(R.id.btn_connect).setOnClickListener(this);
        view.findViewById(R.id.btn_help_identification).setOnClickListener(this);
        view.findViewById(R.id.identification).setOnClickListener(this);
        view.findViewById(R.id.btn_help_password).setOnClickListener(this);

        // Pre-fill the saved identification and the decrypted saved password
        CryptoSession cryptoSession = CryptoProvider.getSession();
        ((EditText) view.findViewById(R.id.identification)).setText(deviceId);
        ((EditText) view.findViewById(R.id.password)).setText(cryptoSession.decrypt(savedPassword));
        cryptoSession.close();
        // For example, identification "1234" with no saved password gives false, so the screen
        // appears but no login starts on its own.
        boolean hasCredentials = !deviceId.isEmpty() && !savedPassword.isEmpty();
        ((Button) view.findViewById(R.id.btn_connect)).setEnabled(!deviceId.isEmpty());
        // Hide the "Demo" button once an identification is known
        view.findViewById(R.id.btn_demo).setVisibility(deviceId.isEmpty()? View.VISIBLE: View.INVISIBLE);
        ((EditText)view.findViewById(R.id.identification)).addTextChangedListener(
                new TextChangeListener(1, this));
        // A no-argument Handler posts to the calling thread's Looper, so the DeferredAction runs
        // on this thread after t() returns.
        Handler handler = new Handler();
        // Kind 0 selects the fragment branch of DeferredAction, and hasCredentials becomes the
        // flag that decides whether attemptLogin is called.
        handler.postDelayed(new DeferredAction(0, this, hasCredentials), 200L);
    }
}
