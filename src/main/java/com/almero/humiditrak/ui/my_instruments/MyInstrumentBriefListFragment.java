/*
 * Shows the list of linked containers and drives the on-screen steps of linking a new sensor. The
 * presenter supplies data and calls back into the view methods that switch between the search
 * wave, success, failure and list panels, with the linking flag tracking whether a linking panel
 * is up. While resumed, a self-reposting runnable polls the container manager and asks the
 * presenter to refresh. It repeats every 30 seconds, or every 250 ms while a pairing container id
 * is stored, and onPause cancels it. Branding from two configuration objects is applied to the
 * views once.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppBrand;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.drawertip.DrawerTip;
import com.almero.humiditrak.ui.custom.waterwave.WaveView;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsActivity;
import com.almero.humiditrak.ui.learn_more.LearnMoreActivity;
import com.almero.humiditrak.ui.my_instruments.adapter.InstrumentBriefAdapter;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.SpCache;
import com.orhanobut.logger.Logger;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * The presenter talks to this fragment through the view interface it implements. List taps arrive
 * through onItemClick and are routed to the same container-tap handling the adapter can trigger.
 */
public class MyInstrumentBriefListFragment extends InstrumentBaseFragment
        implements AdapterView.OnItemClickListener, IMyInstrumentBriefListFragment {

    // Constants
    final int ADDSENSOR = 0;
    /**
     * func records which action a notice should act on. Its default 0 equals ADDSENSOR, and
     * onToolbarRight sets it to BLE_OFF when Bluetooth is off.
     */
    final int BLE_OFF = 1;

    /**
     * Delay in milliseconds before showBriefList attaches the empty-list placeholder, so the
     * placeholder cannot appear during the first 2000 ms after the list is shown.
     */
    private static int CONNECTION_NO_DATA_DELAY = 2000;

    // UI Components
    OnDrawerClickListener listener;
    @Bind(R.id.rl_container)
    protected RelativeLayout rl_container;
    @Bind(R.id.rl_content)
    protected RelativeLayout rl_content;
    @Bind(R.id.iv_toolbar_left)
    protected ImageView iv_toolbar_left;
    @Bind(R.id.iv_toolbar_right)
    protected ImageView iv_toolbar_right;
    @Bind(R.id.rl_connect_wave)
    protected RelativeLayout rl_connect_wave;
    @Bind(R.id.rl_wave)
    protected RelativeLayout rl_wave;
    @Bind(R.id.rl_sensor)
    protected RelativeLayout rl_sensor;
    @Bind(R.id.rl_connect_succeeded)
    protected ConstraintLayout rl_connect_succeeded;
    @Bind(R.id.rl_connect_failed)
    protected RelativeLayout rl_connect_failed;
    @Bind(R.id.rl_instrument_brief_list)
    protected RelativeLayout rl_instrument_brief_list;
    @Bind(R.id.ctm_connect_wave)
    protected WaveView ctm_connect_wave;
    @Bind(R.id.lv_instrument_list)
    protected ListView lv_instrument_list;
    @Bind(R.id.tv_connect_status)
    protected TextView tv_connect_status;
    @Bind(R.id.tv_customize_sensor)
    protected BSCalibrationButton tv_customize_sensor;
    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;
    @Bind(R.id.tb_menu)
    protected View tb_menu;
    @Bind(R.id.tb_toolbar_back)
    protected View tb_toolbar_back;
    @Bind(R.id.tv_is_blinking)
    protected TextView tv_is_blinking;
    @Bind(R.id.tv_fail)
    protected TextView tv_fail;
    @Bind(R.id.tv_fail_error)
    protected TextView tv_fail_error;
    @Bind(R.id.btn_cancel)
    protected FancyButton btn_cancel;
    @Bind(R.id.btn_retry)
    protected FancyButton btn_retry;
    @Bind(R.id.tv_list_empty)
    protected BSKerningTextView tv_list_empty;
    @Bind(R.id.tv_list_empty_tip)
    protected BSKerningTextView tv_list_empty_tip;
    @Bind(R.id.iv_sensor)
    protected ImageView iv_sensor;
    /**
     * Hidden in initView and later handed to the list as its empty view, so the list toggles its
     * visibility from then on.
     */
    @Bind(R.id.valuables_list_empty) LinearLayout valuables_list_empty;

    /**
     * These two titles are not bound by id, because both toolbars contain a view with the same id.
     * initView looks each one up inside its own toolbar.
     */
    protected TextView tv_toolbar_title;
    protected TextView tv_toolbarBack_title;

    private TextView tv_notice;
    private PopupWindow popWindow;

    // Data
    private InstrumentBriefAdapter instrumentAdapter;
    /**
     * The handler is created in onStart or lazily in onResume. onPause and onStop set it to null,
     * so it exists only between resume and pause.
     */
    private Handler listRefreshHandler;
    private Runnable listRefreshRunnable;
    /**
     * Polls until the container is attached to a window, because the mask popup needs an attached
     * anchor.
     */
    private Runnable showMaskRunnable;

    // State
    private Common.LinkingMessageState linkingMessageState;
    /**
     * True while a linking panel (wave, success or failure) is showing, and false once
     * showBriefList restores the list. onResume skips presenter.resume() while it is true, and
     * shouldFinish returns its negation.
     */
    boolean linking = false;
    private int func;


    // Dependencies
    IMyInstrumentBriefListPresenter presenter;

    @Override
    public void setDrawerClickListener(OnDrawerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter comes from the activity's component and must exist before onResume,
        // onPause and the click handlers use it.
        presenter = activityComponent().provideMyInstrumentBriefListPresenter();
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_instrument, container, false);
    }

    @Override
    public void initView() {
        presenter = activityComponent().provideMyInstrumentBriefListPresenter();

        // Each title is searched within its own toolbar, since a search from the root would return
        // the same view for both.
        tv_toolbar_title = (TextView) tb_menu.findViewById(R.id.tv_toolbar_title);
        tv_toolbarBack_title = (TextView) tb_toolbar_back.findViewById(R.id.tv_toolbar_title);

        fixLayout(rl_container);
        setBackground(rl_container);
        // All list setup sits behind safeCheck(). When it fails, instrumentAdapter stays null and
        // the header and empty view are not configured.
        if(safeCheck()) {
            instrumentAdapter = new InstrumentBriefAdapter(this);
            //Add an empty header view above the list.
            View headerView = new View(getActivity());
            // The header is an empty View sized by the y1 dimension. It occupies list position 0,
            // and its item data is null, which onItemClick relies on to ignore header taps.
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.y1)));
            lv_instrument_list.setAdapter(instrumentAdapter);
            lv_instrument_list.addHeaderView(headerView);
            valuables_list_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        if (lv_instrument_list != null)
            lv_instrument_list.setOnItemClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // A Handler created here binds to the calling thread's looper, which is the main thread in
        // lifecycle callbacks, so refreshes run on the UI thread.
        listRefreshHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(safeCheck()) {
            // Each run fetches the current containers and lets the hosting activity remove any it
            // needs to. It then asks the presenter to refresh and re-posts itself, so one post in
            // onResume keeps the cycle alive until onPause removes it.
            listRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    Logger.d("Refreshing MyInstruments list view......");
                    List<Container> containerList = SystemManager.shared().getContainerManager().getContainers();
                    ((MyInstrumentActivity) getActivity()).removeContainersIfNeed(containerList, true);
                    presenter.refreshData();

                    float refreshInterval = 30; // Default long interval in seconds

                    // The default "NULL" matches "null" case-insensitively, so a missing key and a
                    // stored "null" both mean no pairing in progress.
                    if (!SpCache.getString("PAIRING_CONTAINER_ID", "NULL").equalsIgnoreCase("null"))
                        refreshInterval = 0.25f; // While a pairing container ID is stored, refresh every 250ms

                    // Math.round on a float returns an int. The normal case gives 30 × 1000 =
                    // 30000 ms and the pairing case gives 0.25 × 1000 = 250 ms.
                    listRefreshHandler.postDelayed(this, Math.round(refreshInterval * 1000));
                }
            };

            showMaskRunnable = new Runnable() {
                @Override
                public void run() {
                    // A null window token means the container is not attached yet. Both the
                    // attachment and the presenter's what's-new completion must hold before the
                    // mask is shown, and otherwise the check repeats every 250 ms.
                    if (rl_container.getWindowToken() != null && presenter.isWhatsNewActivityComplete()) {
                        showMask(rl_container);
                    } else {
                        rl_container.postDelayed(showMaskRunnable, 250);
                    }
                }
            };

            // The item listener is set again here because onPause clears it.
            if (lv_instrument_list != null)
                lv_instrument_list.setOnItemClickListener(this);

            // showMask's dismiss listener writes false to MYINSTRUMENT_MASK, and after that this
            // post is skipped.
            if (SpCache.getBoolean("MYINSTRUMENT_MASK", true) && "Boveda".equalsIgnoreCase("humiditrak"))
                rl_container.post(showMaskRunnable);

            presenter.registerReceiver();
            // presenter.resume() is skipped while a linking panel is up, and the receiver is
            // registered either way.
            if(!linking)presenter.resume();
            // AppConfig.foreground stays true from here until onPause resets it.
            AppConfig.foreground = true;


            // onPause nulls the handler. When the fragment resumes without passing through
            // onStart, for example after a dialog, the handler is recreated here.
            if(listRefreshHandler == null) listRefreshHandler = new Handler();
            // post() runs the first refresh right away, and later runs are scheduled by the
            // runnable itself.
            listRefreshHandler.post(listRefreshRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppConfig.foreground = false;
        presenter.unRegisterReceiver();
        // Pending callbacks are removed before the handler is nulled. A queued refresh running
        // afterwards would call postDelayed on a null handler.
        listRefreshHandler.removeCallbacks(listRefreshRunnable);
        rl_container.removeCallbacks(showMaskRunnable);
        listRefreshRunnable = null;
        showMaskRunnable = null;
        listRefreshHandler = null;
        // The item listener is cleared so taps are ignored while paused. onResume sets it again.
        lv_instrument_list.setOnItemClickListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        listRefreshHandler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player from the last success or failure sound is released here so it does not
        // outlive the fragment.
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.release();
            mCurrentMediaPlayer = null;
        }
    }

    @Override
    public void onDialogCancel() {
    }

    /**
     * Returns true only when no linking panel is showing.
     */
    public boolean shouldFinish() {
        return !linking;
    }

    @OnClick(R.id.tv_toolbar_title)
    protected void onToolbarTitleClick(View v) {
    }

    /**
     * Has three outcomes. If Bluetooth is off, it shows an alert whose OK button only closes it.
     * Otherwise it shows the option dialog when branding enables the link dialog, or starts
     * linking directly.
     */
    @OnClick(R.id.iv_toolbar_right)
    protected void onToolbarRight(View v) {
        if(safeCheck()) {
            if (!Common.ensureBLEEnabled(getActivity().getApplicationContext())) {
                // func is set to BLE_OFF here and is never reset to ADDSENSOR in this class.
                func = BLE_OFF;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Bluetooth is Disabled")
                        .setMessage("Please turn on Bluetooth before adding a new sensor.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else if (instrumentAdapter.getMyInstrumentListBrandingConfiguration().isLinkDialog()) {
                showNewSensorOptionDialog();
            } else {
                doLinkSensor();
            }
        }
    }

    /**
     * Builds a title-less dialog from the option layout. All three buttons share one listener that
     * switches on the view id. The cancel id matches no case, so a cancel tap only reaches
     * dialog.cancel().
     */
    public void showNewSensorOptionDialog() {

        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.new_sensor_option_dialog_layout);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.link_sensor:
                        doLinkSensor();
                        break;
                    case R.id.buy_sensor:
                        buySensorAction();
                        break;
                }

                // The dialog is closed after every button, including after linking or buying has
                // started.
                dialog.cancel();
            }
        };

        BSKerningTextView title = (BSKerningTextView) dialog.findViewById(R.id.title);
        FancyButton buySensor = (FancyButton) dialog.findViewById(R.id.buy_sensor);
        FancyButton linkSensor = (FancyButton) dialog.findViewById(R.id.link_sensor);
        FancyButton cancel = (FancyButton) dialog.findViewById(R.id.cancel);

        // Branding is applied to the title and to all three buttons before the dialog is shown, so
        // it never appears unstyled.
        instrumentAdapter.getMyInstrumentListBrandingConfiguration().getTitleLinkDialogMapper().applyBranding(title);
        instrumentAdapter.getMyInstrumentListBrandingConfiguration().getLinkDialogButtonMapper().applyBranding(buySensor);
        instrumentAdapter.getMyInstrumentListBrandingConfiguration().getLinkDialogButtonMapper().applyBranding(linkSensor);
        instrumentAdapter.getMyInstrumentListBrandingConfiguration().getLinkDialogButtonMapper().applyBranding(cancel);

        buySensor.setOnClickListener(onClickListener);
        linkSensor.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);

        dialog.show();
    }

    private void buySensorAction() {
        // The link to open comes from the adapter's branding configuration, which applyBranding
        // sets.
        LearnMoreActivity.startActivity(getActivity(), instrumentAdapter.getMyInstrumentListBrandingConfiguration().getBuySensorLink());
    }

    private void doLinkSensor() {
        // Hides the menu toolbar and shows the back button before the presenter starts, so the
        // user can cancel the linking that follows.
        tb_menu.setVisibility(View.INVISIBLE);
        hideBackButton(false);
        presenter.newContainer();
    }

    @OnClick(R.id.iv_toolbar_left)
    protected void onToolbarLeft(View v) {
        // listener is set only through setDrawerClickListener, so the host must supply it before
        // any toolbar tap.
        listener.openDrawer();
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onToolbarBack(View v) {
        // Cancels linking and unlocks the drawer, which showWaveView locked.
        presenter.cancelLinking();
        listener.unlockDrawer();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for the header. A tap on the header at position 0 yields null
        // and is ignored.
        Container container = (Container) parent.getItemAtPosition(position);

        if (container != null) {
            onContainerTapAction(container);
        }
    }

    @Override
    public void onContainerTapAction(Container container) {
        if (container != null) {
            // The presenter chooses which activity a tap opens, and a null class makes the tap do
            // nothing.
            Class onContainerTapActivity = presenter.getOnContainerTapAction();

            if (onContainerTapActivity != null) {
                // The identifier is written both to the static AppConfig field and to SpCache
                // before the activity opens, so it is available to the activity that opens.
                AppConfig.selectedIdentifier = container.getIdentifier();
                SpCache.putString("SELECTED_IDENTIFIER", AppConfig.selectedIdentifier);
                openActivity(onContainerTapActivity);
            }
        }
    }

    @Override
    public void onContainerImageTapAction(final Container container) {
        // An image tap is handled only for containers that have a device. Otherwise nothing is
        // stored or opened.
        if (container != null && container.getDevice() != null) {
            AppConfig.selectedIdentifier = container.getIdentifier();
            SpCache.putString("SELECTED_IDENTIFIER", AppConfig.selectedIdentifier);

            Class onContainerImageTapAction = presenter.getOnContainerImageTapAction();
            if (onContainerImageTapAction != null)
                openActivity(onContainerImageTapAction);
        }
    }

    @Override
    public void showTips(final View view, final String tips, final String identifier, final String date, boolean isState) {
        // The tip text is set in the create callback, once the tip layout has been inflated.
        DrawerTip drawerTip = new DrawerTip(getActivity(), R.layout.layout_tips, new DrawerTip.CreateListener() {
            @Override
            public void onViewCreate(ViewGroup tipView) {
                TextView tv_tips = (TextView) tipView.findViewById(R.id.tv_tips);
                tv_tips.setText(tips);
            }
        });

        // For state tips, dismissing the tip records the impact as handled in the database for
        // this identifier and date, then redraws the list.
        if (isState) {
            drawerTip.setListener(new DrawerTip.DismissListener() {
                @Override
                public void onDismiss() {
                    DatabaseUtil.getInstance(getActivity().getApplicationContext()).updateImpact(identifier, date);
                    instrumentAdapter.notifyDataSetChanged();
                }
            });
        }

        drawerTip.show(view);
    }

    private MediaPlayer mCurrentMediaPlayer;

    /**
     * Follows the ringer mode. Silent mode does nothing, vibrate mode vibrates for 500 ms, and
     * normal mode plays the sound. Any other mode falls through the switch and does nothing.
     */
    private void playSound(int resId) {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // Any previous player is stopped, reset and released before a new one is created,
                // so at most one player is held in mCurrentMediaPlayer.
                if (mCurrentMediaPlayer != null) {
                    mCurrentMediaPlayer.stop();
                    mCurrentMediaPlayer.reset();
                    mCurrentMediaPlayer.release();
                    mCurrentMediaPlayer = null;
                }
                mCurrentMediaPlayer = MediaPlayer.create(getActivity(), resId);
                // MediaPlayer.create returns null when it cannot create a player, and then no
                // sound plays.
                if (mCurrentMediaPlayer != null)
                    mCurrentMediaPlayer.start();
                break;
        }
    }

    @Override
    public void stopWaveAnimation() {
        ctm_connect_wave.stopWave();
    }

    /**
     * Switches to the search panel. It hides the sensor and list panels, starts the wave, hides
     * and disables both toolbar images, keeps the screen on and locks the drawer until linking
     * ends.
     */
    @Override
    public void showWaveView() {
        linking = true;

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rl_sensor.setVisibility(View.GONE);
        rl_wave.setVisibility(View.VISIBLE);
        rl_connect_wave.setVisibility(View.VISIBLE);
        ctm_connect_wave.startWave();
        rl_connect_succeeded.setVisibility(View.GONE);
        rl_connect_failed.setVisibility(View.GONE);
        rl_instrument_brief_list.setVisibility(View.GONE);
        iv_toolbar_left.setEnabled(false);
        iv_toolbar_left.setVisibility(View.INVISIBLE);
        iv_toolbar_right.setEnabled(false);
        iv_toolbar_right.setVisibility(View.INVISIBLE);

        //KeepWake
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Lock DrawerLayout.
        listener.lockDrawer();
    }

    @Override
    public void showConnectSucceeded() {
        // linking stays true on success, so the list is not restored until the presenter calls
        // showBriefList.
        linking = true;

        ctm_connect_wave.stopWave();
        rl_wave.setVisibility(View.GONE);
        rl_connect_succeeded.setVisibility(View.VISIBLE);
        rl_connect_failed.setVisibility(View.GONE);
        rl_instrument_brief_list.setVisibility(View.GONE);

        playSound(R.raw.success);
    }

    @Override
    public void showConnectFailed(String errorMsg) {
        linking = true;

        ctm_connect_wave.stopWave();
        rl_connect_wave.setVisibility(View.GONE);
        rl_connect_succeeded.setVisibility(View.GONE);
        rl_connect_failed.setVisibility(View.VISIBLE);
        ((TextView)rl_connect_failed.findViewById(R.id.tv_fail_error)).setText(errorMsg);
        rl_instrument_brief_list.setVisibility(View.GONE);

        playSound(R.raw.fail);
    }

    @Override
    public void showBriefList(List<Container> containers) {

        // The empty view is attached after CONNECTION_NO_DATA_DELAY. The null checks matter
        // because the fragment's views may have been unbound by the time this runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(lv_instrument_list != null && rl_instrument_brief_list != null)
                    lv_instrument_list.setEmptyView(rl_instrument_brief_list.findViewById(R.id.valuables_list_empty));
            }
        }, CONNECTION_NO_DATA_DELAY);

        // Ends linking, restores the menu toolbar and both toolbar images, hides the back button
        // and shows the list. It also loads the containers, updates the app brand from them and
        // drops the keep-screen-on flag set by showWaveView.
        linking = false;

        tb_menu.setVisibility(View.VISIBLE);
        hideBackButton(true);

        ctm_connect_wave.stopWave();
        rl_connect_wave.setVisibility(View.GONE);
        rl_connect_succeeded.setVisibility(View.GONE);
        rl_connect_failed.setVisibility(View.GONE);
        rl_instrument_brief_list.setVisibility(View.VISIBLE);
        iv_toolbar_left.setEnabled(true);
        iv_toolbar_right.setEnabled(true);
        iv_toolbar_left.setVisibility(View.VISIBLE);
        iv_toolbar_right.setVisibility(View.VISIBLE);

        instrumentAdapter.setData(containers);
        AppBrand.updateBrand(getActivity().getApplicationContext(), containers);
        instrumentAdapter.notifyDataSetChanged();

        //KeepWake
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void showRefreshBriefList(List<Container> containers) {
        // A null list keeps the adapter's previous data, but the list is still redrawn.
        if (containers != null) {
            instrumentAdapter.setData(containers);
            AppBrand.updateBrand(getActivity().getApplicationContext(), containers);
        }
        instrumentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAddInstrument(String uuid) {
        AppConfig.selectedIdentifier = uuid;
        // Request code 88 is matched in onActivityResult, which unlocks the drawer when the
        // details screen returns.
        openActivityForResult(InstrumentDetailsActivity.class, 88);
    }

    @OnClick(R.id.btn_cancel)
    protected void onFailCancel(View v) {
        // Leaving the failure panel also clears the keep-screen-on flag set when linking began.
        presenter.onFailCancel();

        //KeepWake
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @OnClick(R.id.btn_retry)
    protected void onFailRetry(View v) {
        presenter.onFailRetry();
    }

    @OnClick(R.id.tv_customize_sensor)
    protected void onCustomizeSensorClick(View v) {
        //KeepWake
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        presenter.customize();
    }

    @Override
    public void setLinkingMessageString(String msg) {
        // Shows a message supplied by the presenter, without the state mapping that
        // setLinkingMessageState applies.
        tv_connect_status.setText(msg);
    }

    @Override
    public void setLinkingMessageState(Common.LinkingMessageState state) {
        // The state is stored even when the status view is null. Most states set a string
        // resource, but DeviceFoundWithError switches to the failure panel instead.
        linkingMessageState = state;
        if (tv_connect_status != null) {
            switch (linkingMessageState) {
                case LinkingMessageStateResetBatteryPlaceSensorOnPhone:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text);
                    break;
                case LinkingMessageStateNoDevicesDetected:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_no_device_found);
                    break;
                case LinkingMessageStateMoveOtherDevicesAway:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_move_other_devices);
                    break;
                case LinkingMessageStateDeviceFoundWithError:
                    showConnectFailed(getActivity().getString(R.string.humiditrak_myinstrument_label_notification_found_disconnected));
                    break;
                case LinkingMessageStateForgotToResetBattery:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_reset_battery);
                    break;
                case LinkingMessageStateStillSearching:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_still_searching);
                    break;
                case LinkingMessageStateDeviceFound:
                    tv_connect_status.setText(R.string.humiditrak_myinstrument_label_notification_text_device_found);
                    break;
            }
        }
    }

    @Override
    public void hideBackButton(boolean hide) {
        if (iv_toolbar_back != null) {
            if (hide) {
                iv_toolbar_back.setVisibility(View.GONE);
            }
            else {
                iv_toolbar_back.setVisibility(View.VISIBLE);
            }

            iv_toolbar_back.setEnabled(!hide);
        }
    }

    @Override
    public void onDrawerClosed() {
    }

    /**
     * Covers the screen with a full-size popup using the mask image. A tap on it dismisses it, and
     * the dismiss listener writes false to MYINSTRUMENT_MASK so onResume stops posting the mask.
     */
    private void showMask(View v) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mRootView = mLayoutInflater.inflate(R.layout.layout_mask, null);
        final PopupWindow popWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout rl_container = (RelativeLayout) mRootView.findViewById(R.id.rl_container);
        rl_container.setBackgroundResource(R.mipmap.my_instrument_mask);
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SpCache.putBoolean("MYINSTRUMENT_MASK", false);
            }
        });
        popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private void showNotice(View parent, String format) {
        showPopup(parent, format);
    }

    private void showNotice(View parent, String format, String title) {
        showPopup(parent, format, title);
    }

    private void showPopup(View parent, String format) {
        showPopup(parent, format, null);
    }

    private void showPopup(View parent, String msg, String title) {
        if (popWindow == null) {
            initPop(parent, msg, title);
        }
        tv_notice.setText(msg);

        if (func == BLE_OFF) tv_notice.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void initPop(View v, String msg, String title) {
        LayoutInflater mLayoutInflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mRootView = mLayoutInflater.inflate(R.layout.layout_notice, null);
        popWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout ll_container = (LinearLayout) mRootView.findViewById(R.id.ll_container);
        ImageView iv_close = (ImageView) mRootView.findViewById(R.id.iv_close);
        tv_notice = (TextView) mRootView.findViewById(R.id.tv_notice);

        if (title != null) {
            TextView tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
            tv_title.setText(title);
        }

        Button btn_cancel = (Button) mRootView.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) mRootView.findViewById(R.id.btn_confirm);

        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                popWindow = null;
            }
        });

        if (func == BLE_OFF) {
            TextView tv_ok = (TextView) mRootView.findViewById(R.id.tv_ok);
            btn_cancel.setVisibility(View.GONE);
            btn_confirm.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popWindow.dismiss();
                    popWindow = null;
                }
            });
        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (func) {
                    case ADDSENSOR:
                        presenter.newContainer();
                        break;
                    case BLE_OFF:
                        break;
                }
                popWindow.dismiss();
                popWindow = null;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 88 is the request code used by showAddInstrument. Any other code passes straight to the
        // superclass.
        if (requestCode == 88) {
            listener.unlockDrawer();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set to true after the first applyBranding call, so later calls do nothing.
     */
    private boolean mIsBranded = false;

    @Override
    public void applyBranding(MyInstrumentListBrandingConfiguration myInstrumentListConfiguration, AddNewInstrumentBrandingConfiguration addNewInstrumentBrandingConfiguration) {
        // The finally block sets mIsBranded even when a mapper throws. A failed attempt is logged
        // and not retried, and any views not yet styled stay unbranded.
        if(!mIsBranded) {

            try {
                // The adapter gets the list configuration first, because the option dialog and the
                // buy link read it back from the adapter.
                instrumentAdapter.setMyInstrumentListBrandingConfiguration(myInstrumentListConfiguration);

                // The two-argument getDrawable with a theme parameter requires API 21 or later.
                lv_instrument_list.setDivider(getResources().getDrawable(R.drawable.valuable_list_divider, null));

                // The divider height comes from the y44 dimension, converted to whole pixels by
                // getDimensionPixelSize.
                lv_instrument_list.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.y44));

                lv_instrument_list.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                myInstrumentListConfiguration.getContainerMapper().applyBranding(rl_content);
                myInstrumentListConfiguration.getTitleMapper().applyBranding(tb_menu);
                myInstrumentListConfiguration.getTitleMapper().applyBranding(tb_toolbar_back);
                myInstrumentListConfiguration.getToolbarMenuTitleLabelMapper().applyBranding(tv_toolbar_title);
                myInstrumentListConfiguration.getToolbarBackTitleLabelMapper().applyBranding(tv_toolbarBack_title);

                myInstrumentListConfiguration.getToolbarBackImageMapper().applyBranding(iv_toolbar_back);
                myInstrumentListConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_left);
                myInstrumentListConfiguration.getRightToolbarImageMapper().applyBranding(iv_toolbar_right);

                myInstrumentListConfiguration.getToolbarMenuMapper().applyBranding(tb_menu);
                myInstrumentListConfiguration.getToolbarMenuMapper().applyBranding(tb_toolbar_back);

                myInstrumentListConfiguration.getEmptyValuableListTextMapper().applyBranding(tv_list_empty);
                myInstrumentListConfiguration.getEmptyValuableListTipTextMapper().applyBranding(tv_list_empty_tip);
                myInstrumentListConfiguration.getEmptyValuableListImageMapper().applyBranding(iv_sensor);

                // The add-instrument configuration styles the linking panels: status texts,
                // failure texts, the customize, retry and cancel buttons, and the wave.
                addNewInstrumentBrandingConfiguration.getConnectStatusTextMapper().applyBranding(tv_connect_status);
                addNewInstrumentBrandingConfiguration.getIsBlinkingTextMapper().applyBranding(tv_is_blinking);
                addNewInstrumentBrandingConfiguration.getFailTextMapper().applyBranding(tv_fail);
                addNewInstrumentBrandingConfiguration.getFailErrorTextMapper().applyBranding(tv_fail_error);
                addNewInstrumentBrandingConfiguration.getCustomizeButtonCalibrationStyleMapper().applyBranding(tv_customize_sensor);

                addNewInstrumentBrandingConfiguration.getRetryButtonMapper().applyBranding(btn_retry);
                addNewInstrumentBrandingConfiguration.getCancelButtonMapper().applyBranding(btn_cancel);

                addNewInstrumentBrandingConfiguration.getWaveViewMapper().applyBranding(ctm_connect_wave);
            }catch(Exception e){
                Log.BSLog("Error applying branding", e);
            }finally {
                mIsBranded = true;
            }
        }
    }
}
