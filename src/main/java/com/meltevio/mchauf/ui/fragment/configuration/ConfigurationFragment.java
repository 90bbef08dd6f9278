/*
 * Hosts the configuration menu. Each menu click asks the activity's discoveryController presenter
 * to show a detail layout, and the layouts above attach themselves to that controller's
 * sub-presenters when inflated. onCreateView links the presenter to this fragment and its child
 * fragment manager, and adds a TokenCallback to the session listeners; s() removes it again.
 * onHiddenChanged sets the presenter's token fields from the panel info and refreshes state. When
 * hidden and the smarthone_design resource is false, it then waits for a condition before opening
 * the room list.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.activity.f_2;
import androidx.fragment.app.k0_2;

import com.meltevio.mchauf.R;

import app.alarm.ConfigurationFragment2;
import app.alarm.TokenCallback;
import app.devices.PanelSession;
import app.main.MainActivity2;
import app.model2.ControllerInfo;
import app.fragment.BaseFragment;

import java.util.List;

public class ConfigurationFragment extends BaseFragment {

    /**
     * Assigned in onCreateView. onHiddenChanged, onClick and s() read it without a null check.
     */
    public ConfigurationFragment2 presenter;
    /**
     * Created with the fragment and used by openRoomListWhenReady to post its delayed retry.
     */
    public final Handler handler = new Handler();
    /**
     * Set before the id is matched, so clicks on unknown ids are stored too.
     */
    public View lastClickedView;
    /**
     * Kept so that s() removes exactly the instance this view added.
     */
    private TokenCallback tokenListener;

    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // tokenValid copies the hidden flag directly, so it is true while the fragment is hidden.
        this.presenter.tokenValid = hidden;
        PanelSession session = this.presenter.activity.sessionState;

        // The token depends on the gateway firmware version
        ControllerInfo info = (ControllerInfo) session.panel;
        // A null panel gives "ok". A version containing 01.00.02 gives "102". Any other version,
        // null included, gives "123456".
        this.presenter.token = (info == null) ? "ok" :
                ((info.version != null && info.version.contains("01.00.02")) ? "102" : "123456");

        this.presenter.refreshState(false);
        if (hidden && !this.getContext().getResources().getBoolean(R.bool.smarthone_design)) {
            this.openRoomListWhenReady();
        }
    }

    public final void openRoomListWhenReady() {
        // When getActivity().H.i().C() returns 0, the heating menu button is checked and the room
        // list is shown. Otherwise a task is posted on handler with a 100 ms delay. rootView must
        // already exist.
        if (getActivity().H.i().C() == 0) {
            ((RadioButton) rootView.findViewById(R.id.menu_chauffage)).setChecked(true);
            this.presenter.showDetails(R.layout.configuration_room_list_layout);
        } else {
            handler.postDelayed(new f_2(20, this), 100L);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.configuration_fragment, container, false);

        this.presenter = ((MainActivity2) getActivity()).discoveryController;

        k0_2 childFragmentManager = L;

        ConfigurationFragment2 presenter = this.presenter;
        presenter.contextHolder = this;
        presenter.fragmentManager = childFragmentManager;
        // The presenter must hold this fragment and the manager before it is passed to b.
        childFragmentManager.b(presenter);

        PanelSession session = presenter.activity.sessionState;
        // A new TokenCallback is appended to the session listeners each time the view is created,
        // and removed again when the view is destroyed.
        TokenCallback listener = new TokenCallback(presenter);
        ((List) session.listeners).add(listener);
        this.tokenListener = listener;

        // Buttons

        view.findViewById(R.id.menu_chauffage).setOnClickListener(this);
        view.findViewById(R.id.menu_alarme).setOnClickListener(this);
        view.findViewById(R.id.menu_automatismes).setOnClickListener(this);
        view.findViewById(R.id.menu_meteo).setOnClickListener(this);
        view.findViewById(R.id.menu_connexion).setOnClickListener(this);
        view.findViewById(R.id.menu_acces).setOnClickListener(this);
        view.findViewById(R.id.menu_maintenance).setOnClickListener(this);
        view.findViewById(R.id.menu_initialisation).setOnClickListener(this);
        view.findViewById(R.id.menu_version).setOnClickListener(this);
        view.findViewById(R.id.menu_cgu).setOnClickListener(this);
        view.findViewById(R.id.menu_privacy_policy).setOnClickListener(this);

        return view;
    }

    @Override
    public void s() {
        if (this.tokenListener != null) {
            ((List) this.presenter.activity.sessionState.listeners).remove(this.tokenListener);
            this.tokenListener = null;
        }
        super.s();
    }

    @Override
    public final void onClick(View v) {
        this.lastClickedView = v;

        ConfigurationFragment2 presenter;
        int layout;
        // Each known menu id maps to exactly one layout. menu_acces maps to
        // not_yet_implemented_layout.
        if (v.getId() == R.id.menu_chauffage) {
            presenter = this.presenter; layout = R.layout.configuration_room_list_layout;
        } else if (v.getId() == R.id.menu_alarme) {
            presenter = this.presenter; layout = R.layout.configuration_alarm_layout;
        } else if (v.getId() == R.id.menu_automatismes) {
            presenter = this.presenter; layout = R.layout.configuration_automatismes_list_layout;
        } else if (v.getId() == R.id.menu_meteo) {
            presenter = this.presenter; layout = R.layout.configuration_meteo_layout;
        } else if (v.getId() == R.id.menu_connexion) {
            presenter = this.presenter; layout = R.layout.configuration_connexion_layout;
        } else if (v.getId() == R.id.menu_acces) {
            presenter = this.presenter; layout = R.layout.not_yet_implemented_layout;
        } else if (v.getId() == R.id.menu_maintenance) {
            presenter = this.presenter; layout = R.layout.configuration_maintenance_layout;
        } else if (v.getId() == R.id.menu_initialisation) {
            presenter = this.presenter; layout = R.layout.configuration_initialisation_layout;
        } else if (v.getId() == R.id.menu_version) {
            presenter = this.presenter; layout = R.layout.configuration_versions_layout;
        } else if (v.getId() == R.id.menu_cgu) {
            presenter = this.presenter; layout = R.layout.configuration_cgu_layout;
        } else if (v.getId() == R.id.menu_privacy_policy) {
            presenter = this.presenter; layout = R.layout.configuration_privacy_policy_layout;
        } else {
            // An unknown id returns before showDetails, but lastClickedView has already been
            // updated.
            return;
        }

        // Do display the dedicated view

        presenter.showDetails(layout);
    }
}
