/*
 * Hosts one configuration screen chosen by layoutRes. r inflates a shared details frame and swaps
 * the chosen layout into its content ViewStub. t then takes the discovery controller from the
 * MainActivity2 returned by d() and reads layoutRes from that controller's detailsFragment. For
 * the matching layout, t sets the frame title, makes the layout object the click or item listener
 * of its buttons and lists, and refreshes it through the presenter or callback that holds it. The
 * close button ends in onClick, which calls N() on the controller's fragmentManager.
 */
package app.configuration;

import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.q_2;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAlarmLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAutomatismesListLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationCguLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationConnexionLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationFragment;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationInitialisationLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationMaintenanceLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationMeteoLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationPrivacyPolicyLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomListLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationVersionsLayout;

import app.alarm.AutomatismesPresenter;
import app.alarm.ConfigCallback;
import app.alarm.ConfigurationFragment2;
import app.alarm.ConfigurationListener;
import app.alarm.ObjectSummary;
import app.main.MainActivity2;
import app.autosize.AutoSizeController;
import app.support.AlarmConfigPresenter;

/**
 * layoutRes must be set before r runs, because r reads it once to fill the stub; it defaults to
 * the room list layout.
 */
public class ConfigurationDetailsFragment extends q_2 implements View.OnClickListener {
    /**
     * Filled in by t from the host activity; onClick relies on it being set.
     */
    public ConfigurationFragment2 controller;
    public int layoutRes = R.layout.configuration_room_list_layout;

    @Override
    public final void onClick(View view) {
        // In this class only the close button is given this fragment as its click listener, so
        // this runs for close taps.
        controller.fragmentManager.N();
    }

    @Override
    public final View r(LayoutInflater layoutinflater, ViewGroup viewgroup) {
        View view;
        ViewStub viewstub;
        // attachToRoot is false, so the frame view itself is returned rather than viewgroup.
        view = layoutinflater.inflate(R.layout.configuration_details_fragment, viewgroup, false);
        viewstub = (ViewStub)view.findViewById(R.id.content);
        // The stub must get its layout before inflate(); ViewStub.inflate replaces the stub with
        // that layout and can be done only once.
        viewstub.setLayoutResource(layoutRes);
        viewstub.inflate();
        return view;
    }

    @Override
    public final void t(View view) {
        ConfigurationFragment2 configurationfragment;
        Object obj;
        // The host activity is cast to MainActivity2, and its discovery controller is cached in
        // controller for later use by onClick.
        configurationfragment = ((MainActivity2) d()).discoveryController;
        controller = configurationfragment;
        // The branch follows the controller's registered detailsFragment, not this instance's own
        // field. If none is registered, no screen is bound, but the close button is still wired
        // below.
        obj = configurationfragment.detailsFragment;
        if (obj != null) {
        int i = ((ConfigurationDetailsFragment) obj).layoutRes;
        if (i == R.layout.configuration_room_list_layout) {
        AutomatismesPresenter rooms = configurationfragment.roomsController;

        ConfigurationRoomListLayout configurationroomlistlayout;
        TextView textview;
        // The presenter already holds the inflated room list layout in its view field. The
        // layout's parent is the details frame, so the title is looked up there.
        configurationroomlistlayout = (ConfigurationRoomListLayout) rooms.view;
        textview = (TextView)((View)configurationroomlistlayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_chauffage);
        ListView listview;
        View view1;
        // The layout object handles both the new-room button and the list row taps, so it serves
        // as both kinds of listener.
        view1 = configurationroomlistlayout.findViewById(R.id.btn_new_room);
        view1.setOnClickListener(configurationroomlistlayout);
        view1 = configurationroomlistlayout.findViewById(R.id.liste_rooms);
        listview = (ListView)view1;
        listview.setOnItemClickListener(configurationroomlistlayout);
        ((ConfigurationRoomListLayout)rooms.view).refreshRoomList();
        }else {
        if (i == R.layout.configuration_alarm_layout) {
        AlarmConfigPresenter alarm = configurationfragment.alarmState;
        ConfigurationAlarmLayout alarmlayout;
        TextView textview;
        alarmlayout = (ConfigurationAlarmLayout)alarm.view;
        textview = (TextView)((View)alarmlayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_alarme);
        View view1;
        view1 = alarmlayout.findViewById(R.id.btn_new_alarm);
        view1.setOnClickListener(alarmlayout);
        view1 = alarmlayout.findViewById(R.id.btn_access_code);
        view1.setOnClickListener(alarmlayout);
        view1 = alarmlayout.findViewById(R.id.btn_delete_alarm);
        view1.setOnClickListener(alarmlayout);
        ((ConfigurationAlarmLayout)alarm.view).refreshState();
        ((MainActivity2)alarm.activity).securityController.addListener("ConfigurationSecurityHelper", new ConfigurationListener(
        0,
        alarm));
        }else {
        if (i == R.layout.configuration_automatismes_list_layout) {
        AutomatismesPresenter devices = configurationfragment.devicesController;

        ConfigurationAutomatismesListLayout configurationautomatismeslistlayout;
        TextView textview;
        configurationautomatismeslistlayout = (ConfigurationAutomatismesListLayout) devices.view;
        textview = (TextView)((View)configurationautomatismeslistlayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_automatismes);
        ListView listview;
        View view1;
        view1 = configurationautomatismeslistlayout.findViewById(R.id.btn_new_light);
        view1.setOnClickListener(configurationautomatismeslistlayout);
        view1 = configurationautomatismeslistlayout.findViewById(R.id.btn_new_shutter);
        view1.setOnClickListener(configurationautomatismeslistlayout);
        view1 = configurationautomatismeslistlayout.findViewById(R.id.liste_networks);
        listview = (ListView)view1;
        listview.setOnItemClickListener(configurationautomatismeslistlayout);
        ((ConfigurationAutomatismesListLayout)devices.view).refresh();
        }else {
        if (i == R.layout.configuration_meteo_layout) {
        ObjectSummary meteo = configurationfragment.meteoState;

        ConfigurationMeteoLayout meteolayout;
        TextView textview;
        // The meteo state keeps its layout in last and its activity in name; both are cast here.
        meteolayout = (ConfigurationMeteoLayout)meteo.last;
        textview = (TextView)((View)meteolayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_meteo);
        View view1;
        view1 = meteolayout.findViewById(R.id.btn_search);
        view1.setOnClickListener(meteolayout);
        ((ConfigurationMeteoLayout)meteo.last).refreshAddress();
        // flag is cleared before AutoSizeController.configure receives the meteo state.
        meteo.flag = false;
        // AutoSizeController is created lazily as a shared instance with argument 29 on first use,
        // then configured with the activity and the meteo state.
        if (AutoSizeController.instance == null) {
        AutoSizeController.instance = new AutoSizeController(
        29);
        }
        AutoSizeController.configure(
        (MainActivity2)meteo.name,
        meteo);
        }else {
        if (i == R.layout.configuration_connexion_layout) {
        ConfigCallback connexion = configurationfragment.heatingTask;

        ConfigurationConnexionLayout configurationconnexionlayout;
        TextView textview;
        configurationconnexionlayout = (ConfigurationConnexionLayout) connexion.value;
        textview = (TextView)((View)configurationconnexionlayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_connexion);
        View view1;
        view1 = configurationconnexionlayout.findViewById(R.id.btn_info_gateway);
        view1.setOnClickListener(configurationconnexionlayout);
        view1 = configurationconnexionlayout.findViewById(R.id.btn_info_ip_address);
        view1.setOnClickListener(configurationconnexionlayout);
        view1 = configurationconnexionlayout.findViewById(R.id.btn_force_ip);
        view1.setOnClickListener(configurationconnexionlayout);
        view1 = configurationconnexionlayout.findViewById(R.id.btn_help_identification);
        view1.setOnClickListener(configurationconnexionlayout);
        view1 = configurationconnexionlayout.findViewById(R.id.btn_help_password);
        view1.setOnClickListener(configurationconnexionlayout);
        view1 = configurationconnexionlayout.findViewById(R.id.btn_modif_connexion);
        view1.setOnClickListener(configurationconnexionlayout);
        // A Handler made here posts an f_2 built with 19 and the connexion layout. It runs about
        // 1000 ms later, after the immediate refresh below.
        new Handler().postDelayed(new androidx.activity.f_2(19, configurationconnexionlayout), 1000L);
        ((ConfigurationConnexionLayout) connexion.value).refresh();
        }else {
        if (i == R.layout.configuration_maintenance_layout) {
        ConfigCallback maintenance = configurationfragment.lightingTask;

        ConfigurationMaintenanceLayout configurationmaintenancelayout;
        TextView textview;
        // The maintenance screen wires no buttons; it only sets the title and loads its HTML.
        configurationmaintenancelayout = (ConfigurationMaintenanceLayout) maintenance.value;
        textview = (TextView)((View)configurationmaintenancelayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_maintenance);
        configurationmaintenancelayout.loadMaintenanceHtml();
        ((ConfigurationMaintenanceLayout) maintenance.value).loadMaintenanceHtml();
        }else {
        if (i == R.layout.configuration_initialisation_layout) {
        ConfigCallback initialisation = configurationfragment.shutterTask;

        ConfigurationInitialisationLayout configurationinitialisationlayout;
        TextView textview;
        configurationinitialisationlayout = (ConfigurationInitialisationLayout) initialisation.value;
        textview = (TextView)((View)configurationinitialisationlayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_initialisation);
        View view1;
        view1 = configurationinitialisationlayout.findViewById(R.id.btn_init_general);
        // The initialisation screen wires only its general-init button and does no refresh.
        view1.setOnClickListener(configurationinitialisationlayout);
        }else {
        if (i == R.layout.configuration_versions_layout) {
        ConfigCallback versions = configurationfragment.hvacTask;

        ConfigurationVersionsLayout configurationversionslayout;
        TextView textview;
        configurationversionslayout = (ConfigurationVersionsLayout) versions.value;
        textview = (TextView)((View)configurationversionslayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_versions);
        ((ConfigurationVersionsLayout) versions.value).loadVersions(
        true);
        }else {
        if (i == R.layout.configuration_cgu_layout) {
        ConfigurationCguLayout cgulayout;
        TextView textview;
        cgulayout = (ConfigurationCguLayout) configurationfragment.alarmTask.value;
        textview = (TextView)((View)cgulayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_cgu);
        WebView webview;
        View view1;
        Resources resources;
        StringBuilder sb;
        String url;
        view1 = cgulayout.findViewById(R.id.cgu);
        webview = (WebView)view1;
        sb = new StringBuilder();
        sb.append("file:///android_asset/");
        resources = cgulayout.getResources();
        sb.append(resources.getString(R.string.cgu_assets));
        sb.append(".html");
        url = sb.toString();
        webview.loadUrl(url);
        }else {
        if (i == R.layout.configuration_privacy_policy_layout) {
        ConfigurationPrivacyPolicyLayout privacylayout;
        TextView textview;
        privacylayout = (ConfigurationPrivacyPolicyLayout) configurationfragment.meteoTask
        .value;
        textview = (TextView)((View)privacylayout.getParent()).findViewById(R.id.title);
        textview.setText(R.string.menu_privacy_policy);
        WebView webview;
        View view1;
        Resources resources;
        StringBuilder sb;
        String url;
        // Uses the same asset URL scheme as the terms screen, taking the file name from
        // privacy_policy_assets.
        view1 = privacylayout.findViewById(R.id.privacy_policy);
        webview = (WebView)view1;
        sb = new StringBuilder();
        sb.append("file:///android_asset/");
        resources = privacylayout.getResources();
        sb.append(resources.getString(R.string.privacy_policy_assets));
        sb.append(".html");
        url = sb.toString();
        webview.loadUrl(url);
        }else {
        // Any other layout except the remote one takes its title from the text of the last clicked
        // radio button held by the ConfigurationFragment in contextHolder. The remote layout gets
        // no title here.
        if (i != R.layout.configuration_remote_layout) {
        String text;
        RadioButton radiobutton;
        TextView textview;
        radiobutton = (RadioButton)((ConfigurationFragment) configurationfragment.contextHolder)
        .lastClickedView;
        text = radiobutton.getText().toString();
        // Here the title is looked up through detailsFragment.N1 rather than through the layout's
        // parent.
        textview = (TextView)configurationfragment.detailsFragment.N1.findViewById(R.id.title);
        textview.setText(text);
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        // The close button is wired in every case, including when no detailsFragment is
        // registered.
        obj = view.findViewById(R.id.close);
        ((View)obj).setOnClickListener(this);
    }
}
