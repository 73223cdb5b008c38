/*
 * Shows the user's containers in a list and walks through linking a new sensor, switching between
 * a wave animation, a success panel, a failure panel and the list. Taps, toolbar buttons and
 * lifecycle events are forwarded to an injected presenter. The interface methods showWaveView,
 * showConnectSucceeded, showConnectFailed and showBriefList flip the bound layouts' visibility and
 * set the linking flag, which onResume and shouldFinish consult. While resumed, a Handler keeps
 * reposting a runnable that asks the presenter to refresh, and onPause removes it. Branding
 * mappers are applied to the bound views once.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppBrand;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.custom.drawertip.DrawerTip;
import com.almero.humiditrak.ui.custom.waterwave.WaveView;
import com.almero.humiditrak.ui.instrument_details.InstrumentDetailsActivity;
import com.almero.humiditrak.ui.link_sensor.LinkSensorActivity;
import com.almero.humiditrak.ui.my_instruments.adapter.MyInstrumentListAdapter;
import com.almero.humiditrak.utils.Common;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.SpCache;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class InstrumentRecyclerViewFragment extends InstrumentBaseFragment implements IMyInstrumentBriefListFragment, ItemClickSupport.OnItemClickListener{

    /**
     * True from the moment the wave, success or failure panel is shown until showBriefList runs.
     * While it is true, onResume skips presenter.resume() and shouldFinish returns false.
     */
    boolean linking = false;
    /**
     * Holds at most one player. playSound releases the previous one before creating another, and
     * onDestroy releases whatever is left.
     */
    private MediaPlayer mCurrentMediaPlayer;

    IMyInstrumentBriefListPresenter presenter;

    private MyInstrumentListAdapter myInstrumentListAdapter;

    @Bind(R.id.rl_connect_wave)
    protected RelativeLayout rl_connect_wave;
    @Bind(R.id.rl_connect_succeeded)
    protected RelativeLayout rl_connect_succeeded;
    @Bind(R.id.rl_connect_failed)
    protected RelativeLayout rl_connect_failed;
    @Bind(R.id.rl_instrument_brief_list)
    protected RelativeLayout rl_instrument_brief_list;
    @Bind(R.id.ctm_connect_wave)
    protected WaveView ctm_connect_wave;
    @Bind(R.id.rv_list)

    protected RecyclerView rv_list;

    @Bind(R.id.tv_connect_status)
    protected TextView tv_connect_status;

    private MyInstrumentListBrandingConfiguration brandingConfigurationLocal;
    /**
     * Kept alongside the text set from it, so the most recent linking state remains available
     * after tv_connect_status has been updated.
     */
    private Common.LinkingMessageState linkingMessageState;


    @Bind(R.id.rl_sensor)
    protected RelativeLayout rl_sensor;
    @Bind(R.id.rl_wave)
    protected RelativeLayout rl_wave;

    @Bind(R.id.tv_customize_sensor)
    protected FancyButton tv_customize_sensor;

    @Bind(R.id.iv_toolbar_left) protected ImageView iv_toolbar_left;
    @Bind(R.id.iv_toolbar_right) protected ImageView iv_toolbar_right;
    @Bind(R.id.iv_toolbar_back) protected ImageView iv_toolbar_back;
    @Bind(R.id.tb_menu)protected View tb_menu;
    @Bind(R.id.tb_toolbar_back) protected View tb_toolbar_back;
    /**
     * Built lazily by initPop. Handlers that set it back to null force the next showPopup to build
     * it again, with fresh title and button setup.
     */
    private PopupWindow popWindow;
    private TextView tv_notice;

    @Bind(R.id.tv_is_blinking) protected TextView tv_is_blinking;
    @Bind(R.id.tv_fail) protected TextView tv_fail;
    @Bind(R.id.tv_fail_error) protected TextView tv_fail_error;
    @Bind(R.id.btn_cancel) protected FancyButton btn_cancel;
    @Bind(R.id.btn_retry) protected FancyButton btn_retry;
    @Bind(R.id.tv_list_empty)protected BSKerningTextView tv_list_empty;
    @Bind(R.id.tv_list_empty_tip) protected BSKerningTextView tv_list_empty_tip;
    @Bind(R.id.iv_sensor) protected ImageView iv_sensor;
    @Bind(R.id.tv_toolbar_title) protected TextView tv_toolbar_title;
    @Bind(R.id.valuables_list_empty) RelativeLayout valuables_list_empty;
    @Bind(R.id.rl_container)
    protected RelativeLayout rl_container;
    @Bind(R.id.rl_content)protected RelativeLayout rl_content;
    /**
     * Created in onStart and again in onResume if onPause or onStop had cleared it. It is the only
     * handler that schedules listRefreshRunnable.
     */
    private Handler listRefreshHandler;
    /**
     * Delay in milliseconds before showBriefList checks whether the list is still empty.
     */
    private static int CONNECTION_NO_DATA_DELAY = 2000;

    private Runnable listRefreshRunnable;
    private Runnable showMaskRunnable;
    /**
     * Chooses how the notice popup behaves. It stays 0 (ADDSENSOR) until a Bluetooth check fails
     * and sets it to BLE_OFF, which showPopup and initPop compare against.
     */
    private int func;
    final int ADDSENSOR = 0;
    final int BLE_OFF = 1;
    OnDrawerClickListener listener;

    /**
     * The arguments bundle is empty; it is attached so the fragment always has one.
     */
    public static InstrumentRecyclerViewFragment newInstance() {
        Bundle args = new Bundle();
        InstrumentRecyclerViewFragment fragment = new InstrumentRecyclerViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public InstrumentRecyclerViewFragment() {
    }

    @Override
    public void setDrawerClickListener(OnDrawerClickListener lis) {
        listener = lis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is fetched here and again in initView, so it is set whichever of the two
        // runs first.
        presenter = activityComponent().provideMyInstrumentBriefListPresenter();
    }

    @OnClick(R.id.tv_toolbar_title) protected void onToolbarTitleClick(View v){}

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_instrument_rv,container,false);
    }

    @Override
    public void initView() {
        presenter = activityComponent().provideMyInstrumentBriefListPresenter();
        fixLayout(rl_container);
        setBackground(rl_container);
        // If safeCheck fails, the method returns before the adapter is created. Later calls that
        // use myInstrumentListAdapter, such as initListener and applyBranding, depend on this step
        // having run.
        if(!safeCheck())
            return;
        // The adapter receives brandingConfigurationLocal as it is now, which is null until
        // applyBranding runs; applyBranding then passes the configuration to the adapter directly.
        myInstrumentListAdapter = new MyInstrumentListAdapter(this,brandingConfigurationLocal,rv_list);
        initRecyclerView();
        rv_list.setAdapter(myInstrumentListAdapter);
        valuables_list_empty.setVisibility(View.GONE);

        // "NULL" is the sentinel for no stored pairing id. A stored id means a container from an
        // unfinished pairing still exists, and it is removed here. The key is cleared only on
        // success, so after a failure the refresh loop keeps seeing the id.
        String containerId = SpCache.getString("PAIRING_CONTAINER_ID", "NULL");
        if (!containerId.equals("NULL")) {
            Container container = SystemManager.shared().getContainerManager().getContainerById(containerId);
            SystemManager.shared().getContainerManager().removeContainer(container, new Callback() {
                @Override
                public void onSuccess() {
                    Log.BSLog("Deleted container being paired....");
                    SpCache.remove("PAIRING_CONTAINER_ID");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.BSLog("Failed to delete container being paired...", throwable);
                }
            });
        }


        if ("Boveda".equalsIgnoreCase("safeandsound"))
            if (AppConfig.justLoggedIn)
                if (SystemManager.shared().getContainerManager().getContainers().size() <= 0) {
                    if(safeCheck()) {
                        if (!Common.ensureBLEEnabled(getActivity().getApplicationContext())) {
                            func = BLE_OFF;
                            android.support.v7.app.AlertDialog
                                    .Builder
                                    builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                            builder.setTitle("Bluetooth is Disabled").setMessage("Please turn on Bluetooth before adding a new sensor.").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.create().show();
                        } else {
                            startActivity(new Intent(getActivity(), LinkSensorActivity.class));
                        }
                    }
                }
    }

    /**
     * A vertical linear layout manager, so rows stack top to bottom.
     */
    private void initRecyclerView() {
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initListener() {
        if (null != rv_list) {
            // Row taps come through ItemClickSupport on the RecyclerView and are also handed to
            // the adapter, both ending in onItemClicked. The rv_list check guards against the
            // views not being bound yet.
            ItemClickSupport.addTo(rv_list,true).setOnItemClickListener(this);
            myInstrumentListAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh handler on each start, because onPause and onStop drop the previous one.
        listRefreshHandler = new Handler();
    }


    @Override
    public void onResume() {
        super.onResume();
        if(!safeCheck())
            return;
        // The runnable is rebuilt on every resume because onPause nulls it.
        listRefreshRunnable = new Runnable() {
            @Override
            public void run() {

                com.orhanobut.logger.Logger.i("Refreshing MyInstruments list view......");
                presenter.refreshData();
                // The value is multiplied by 1000 and used as milliseconds. The repost delay is
                // 30000 ms normally and 250 ms (0.25 × 1000) while a pairing container id is
                // stored. If that container no longer exists, the key is cleared, so the next pass
                // falls back to 30000 ms.
                float minutes = 30;
                String containerId = SpCache.getString("PAIRING_CONTAINER_ID", "NULL");
                if (!containerId.equalsIgnoreCase("null")) {
                    minutes = 0.25f;
                    Container container = SystemManager.shared().getContainerManager().getContainerById(containerId);
                    if (container == null) {
                        SpCache.remove("PAIRING_CONTAINER_ID");
                    }
                }

                listRefreshHandler.postDelayed(this, Math.round(minutes * 1000));

            }
        };


        // Retries every 250 ms until the container is attached to a window and the presenter
        // reports the what's-new screen finished. onPause removes any pending retry.
        showMaskRunnable = new Runnable() {
            @Override
            public void run() {
                if (rl_container.getWindowToken() != null && presenter.isWhatsNewActivityComplete()) {
                    // Display the popup popWindow
                    showMask(rl_container);
                } else {
                    // Not attached to a window yet or the what's-new screen is not done, post again.
                    rl_container.postDelayed(showMaskRunnable, 250);
                }
            }
        };



        initListener();

        // MYINSTRUMENT_MASK defaults to true and is set false when the mask popup is dismissed, so
        // the mask is shown at most until the user closes it once.
        if(SpCache.getBoolean("MYINSTRUMENT_MASK",true)&&"Boveda".equalsIgnoreCase("humiditrak"))
            rl_container.post(showMaskRunnable);

        presenter.registerReceiver();
        // While a link is in progress, the presenter is not resumed, so the linking flow on screen
        // is left as it is.
        if (!linking)
            presenter.resume();
        AppConfig.foreground = true;

        if (listRefreshHandler == null) {
            listRefreshHandler = new Handler();
        }
        // The first refresh runs right away; each run then schedules the next one itself.
        listRefreshHandler.post(listRefreshRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppConfig.foreground = false;
        presenter.unRegisterReceiver();
        // Callbacks are removed before the references are nulled. Otherwise the runnables would
        // keep firing against a paused fragment with no way left to cancel them.
        listRefreshHandler.removeCallbacks(listRefreshRunnable);
        rl_container.removeCallbacks(showMaskRunnable);
        listRefreshRunnable = null;
        showMaskRunnable = null;
        listRefreshHandler = null;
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
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.release();
            mCurrentMediaPlayer = null;
        }
    }


    @Override
    public void onDialogCancel() {

    }

    /**
     * Returns true only when no sensor link is in progress.
     */
    public boolean shouldFinish() {
        if (!linking) {
            return true;

        } else {
            return false;
        }
    }

    @OnClick(R.id.iv_toolbar_right) protected void onToolbarRight(View v) {
        if(!safeCheck())
            return;
        // With Bluetooth off, a dialog with a single OK button that does nothing else is shown,
        // and no linking starts. func is set to BLE_OFF first so any notice popup built later uses
        // the single OK layout.
        if (!Common.ensureBLEEnabled(getActivity().getApplicationContext())) {
            func = BLE_OFF;
            android.support.v7.app.AlertDialog
                    .Builder
                    builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setTitle("Bluetooth is Disabled").setMessage("Please turn on Bluetooth before adding a new sensor.").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
            return;
        }else{
            if ("Boveda".equalsIgnoreCase("safeandsound")) {
                Intent intent = new Intent(getActivity(), LinkSensorActivity.class);
                intent.putExtra("isAddNewSensor", true);
                startActivity(intent);
            } else {
                // Starting a link hides the menu toolbar and shows the back button
                // (hideBackButton(false)) before the presenter creates the new container.
                tb_menu.setVisibility(View.INVISIBLE);
                hideBackButton(false);
                presenter.newContainer();
            }
        }
    }

    @OnClick(R.id.iv_toolbar_left) protected void onToolbarLeft(View v) {
        listener.openDrawer();
    }

    /**
     * Back during linking cancels it through the presenter and unlocks the drawer that
     * showWaveView locked.
     */
    @OnClick(R.id.iv_toolbar_back) protected void onToolbarBack(View v) {
        presenter.cancelLinking();
        listener.unlockDrawer();
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // A tap opens the container only when isOpen is true. Otherwise it goes to layout.close(true)
        // and no screen is opened.
        SwipeRevealLayout layout = (SwipeRevealLayout)v.findViewById(R.id.swipe_item);
        boolean isOpen = layout.isClosed();
        if (isOpen) {
            // A position with no container yields null and the tap is ignored.
            Container container = myInstrumentListAdapter.getItemAtPosition(position);
            if (null != container)
                onContainerTapAction(container);
        }else {
            layout.close(true);
        }
    }

    @Override
    public void onContainerTapAction(Container container) {
        // The identifier is written to AppConfig and to SpCache before the presenter-chosen
        // activity opens. If the presenter returns no class, nothing is recorded or opened.
        if (null != container) {
            Class clazz = presenter.getOnContainerTapAction();
            if (null != clazz) {
                AppConfig.selectedIdentifier = container.getIdentifier();
                SpCache.putString("SELECTED_IDENTIFIER",AppConfig.selectedIdentifier);
                openActivity(clazz);
            }
        }
    }

    @Override
    public void onContainerImageTapAction(Container container) {
        // Unlike a row tap, this needs the container to have a device. It also records the
        // identifier before asking the presenter for a class, so the identifier is stored even
        // when no activity opens.
        if (null != container && null != container.getDevice()) {
            AppConfig.selectedIdentifier = container.getIdentifier();
            SpCache.putString("SELECTED_IDENTIFIER",AppConfig.selectedIdentifier);
            Class clazz = presenter.getOnContainerImageTapAction();
            if (null != clazz) {
                openActivity(clazz);
            }
        }
    }

    @Override
    public void showTips(View view, final String tips, final String identifier, final String date,boolean isDismissible) {
        DrawerTip tip = new DrawerTip(getActivity(), R.layout.layout_tips, new DrawerTip.CreateListener() {
            @Override
            public void onViewCreate(ViewGroup rootView) {
                TextView tvTips = (TextView) rootView.findViewById(R.id.tv_tips);
                tvTips.setText(tips);
            }
        });
        // Only dismissible tips get a dismiss listener. It records the impact for this identifier
        // and date in the database and then redraws the list.
        if (isDismissible) {
            tip.setListener(new DrawerTip.DismissListener() {
                @Override
                public void onDismiss() {
                    DatabaseUtil.getInstance(getActivity().getApplicationContext()).updateImpact(identifier, date);
                    myInstrumentListAdapter.notifyDataSetChanged();
                }
            });
        }

        tip.show(view);
    }

    /**
     * The ringer mode picks the feedback: silent does nothing, vibrate buzzes for 500 ms, and
     * normal plays the raw resource. Any earlier player is stopped and released first so only one
     * plays at a time. MediaPlayer.create returns null when it cannot load the resource, so start
     * is guarded.
     */
    private void playSound(int sound) {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if (mCurrentMediaPlayer != null) {
                    mCurrentMediaPlayer.stop();
                    mCurrentMediaPlayer.reset();
                    mCurrentMediaPlayer.release();
                    mCurrentMediaPlayer = null;
                }
                mCurrentMediaPlayer = MediaPlayer.create(getActivity(), sound);
                if (mCurrentMediaPlayer != null) {
                    mCurrentMediaPlayer.start();
                }
                break;
        }
    }

    @Override
    public void stopWaveAnimation() {
        ctm_connect_wave.stopWave();
    }

    /**
     * Entering the wave screen keeps the screen on, hides and disables both toolbar icons, and
     * locks the drawer. showBriefList restores the icons and the screen flag, and onToolbarBack or
     * the result for request 88 unlocks the drawer.
     */
    @Override
    public void showWaveView() {
        linking = true;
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
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        listener.lockDrawer();
    }

    @Override
    public void showConnectSucceeded() {
        linking = true;
        ctm_connect_wave.stopWave();
        rl_wave.setVisibility(View.GONE);
        rl_connect_succeeded.setVisibility(View.VISIBLE);
        rl_connect_failed.setVisibility(View.GONE);
        rl_instrument_brief_list.setVisibility(View.GONE);
        playSound(R.raw.success);
    }

    @Override
    public void showConnectFailed(String error) {
        linking = true;
        ctm_connect_wave.stopWave();
        rl_connect_wave.setVisibility(View.GONE);
        rl_connect_succeeded.setVisibility(View.GONE);
        rl_connect_failed.setVisibility(View.VISIBLE);
        ((TextView)rl_connect_failed.findViewById(R.id.tv_fail_error)).setText(error);
        rl_instrument_brief_list.setVisibility(View.GONE);
        playSound(R.raw.fail);
    }

    @Override
    public void showBriefList(List<Container> containers) {
        // The empty view is hidden at once when containers exist. It is shown again only if the
        // adapter still has no items 2000 ms later, and by then setDataNotify below has already
        // run, so that check sees the new data. An empty list therefore shows the empty view only
        // after the delay.
        if(containers.size()>0)
            valuables_list_empty.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myInstrumentListAdapter.getItemCount() <= 0) {
                    if (valuables_list_empty != null) {
                        valuables_list_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, CONNECTION_NO_DATA_DELAY);
        // Leaves linking mode: it restores the menu toolbar, hides the back button, re-enables
        // both toolbar icons and clears the keep-screen-on flag that showWaveView set.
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
        AppBrand.updateBrand(getActivity().getApplicationContext(), containers);
        myInstrumentListAdapter.setDataNotify(containers);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }

    @Override
    public void showRefreshBriefList(List<Container> containers) {
        // A null list keeps the adapter's current data but still redraws and re-evaluates the
        // empty view from the adapter's count.
        if (containers != null){
            myInstrumentListAdapter.setData(containers);
            AppBrand.updateBrand(getActivity().getApplicationContext(), containers);
        }
        myInstrumentListAdapter.notifyDataSetChanged();

        if(myInstrumentListAdapter.getItemCount()>0)
            valuables_list_empty.setVisibility(View.GONE);
        else{
            valuables_list_empty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showAddInstrument(String identifier) {
        AppConfig.selectedIdentifier = identifier;
        // Request code 88 is matched in onActivityResult, which unlocks the drawer when this
        // screen returns.
        openActivityForResult(InstrumentDetailsActivity.class,88);
    }

    @OnClick(R.id.btn_cancel) protected  void onFailCancel(View view) {
        presenter.onFailCancel();
    }

    @OnClick(R.id.btn_retry) protected  void onFailRetry(View view) {
        presenter.onFailRetry();
    }

    @OnClick(R.id.tv_customize_sensor) protected void onCustomizeSensorClick(View view) {
        presenter.customize();
    }

    @Override
    public void setLinkingMessageString(String message) {
        tv_connect_status.setText(message);
    }

    @Override
    public void setLinkingMessageState(Common.LinkingMessageState state) {
        linkingMessageState = state;
        // The null check covers calls that arrive while the views are not bound.
        if (null != tv_connect_status) {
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
                // This state shows the failure panel with the disconnected message instead of
                // updating the status text.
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

    /**
     * canBack true hides and disables the back icon, and false shows and enables it. For example,
     * showBriefList passes true and onToolbarRight passes false.
     */
    @Override
    public void hideBackButton(boolean canBack) {
        if (null != iv_toolbar_back) {
            if (canBack)
                iv_toolbar_back.setVisibility(View.GONE);
            else
                iv_toolbar_back.setVisibility(View.VISIBLE);
            iv_toolbar_back.setEnabled(!canBack? true: false);
        }
    }

    @Override
    public void onDrawerClosed() {
    }
    /**
     * A full-screen, focusable popup with the mask image. Tapping it dismisses it, and the dismiss
     * listener clears MYINSTRUMENT_MASK so onResume does not post it again. This local popWindow
     * is separate from the notice field.
     */
    private void showMask(View view) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.layout_mask, null);
        final PopupWindow popWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout rl = (RelativeLayout) contentView.findViewById(R.id.rl_container);
		rl.setBackgroundResource(R.mipmap.my_instrument_mask
				);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                SpCache.putBoolean("MYINSTRUMENT_MASK",false);
            }
        });
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    private void showNotice(View view, String message){
        showPopup(view,message);
    }
    private void showNotice(View view,String message,String title){
        showPopup(view,message,title);
    }

    private void showPopup(View parent, String message){
        showPopup(parent,message,null);
    }
/**
 * When func is BLE_OFF the notice text is centered and a single OK button is shown.
 */
    private void showPopup(View parent, String message,String title){
        if(popWindow == null){
            initPop(parent,message,title);
        }
        tv_notice.setText(message);
        if(func==1) {
            tv_notice.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }
    private void initPop(final View parent, String message, String title){
        // Tapping the backdrop or the close icon only dismisses, so the same popup is reused on
        // the next show. The cancel, OK and single OK handlers also null the field, so the next
        // show rebuilds it.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.layout_notice, null);
        popWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout ll_container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        ImageView iv_close = (ImageView)contentView.findViewById(R.id.iv_close);
        tv_notice = (TextView)contentView.findViewById(R.id.tv_notice);
        if(title != null){
            ((TextView)contentView.findViewById(R.id.tv_title)).setText(title);
        }
        final Button btn_cancel = (Button)contentView.findViewById(R.id.btn_cancel);
        final Button btn_ok = (Button)contentView.findViewById(R.id.btn_confirm);
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
            }
        });
        // For BLE_OFF the two-button row is replaced by the single OK text, which only closes the
        // popup.
        if(func ==BLE_OFF){
            TextView tv_ok = (TextView)contentView.findViewById(R.id.tv_ok);
            btn_cancel.setVisibility(View.GONE);
            btn_ok.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    popWindow = null;
                }
            });
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK starts a new container only when func is ADDSENSOR (0); any other value just
                // closes the popup.
                switch (func) {
                    case ADDSENSOR:
                        presenter.newContainer();
                        break;
                }
                popWindow.dismiss();
                popWindow = null;
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case 88:
                listener.unlockDrawer();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private boolean mIsBranded = false;

    @Override
    public void applyBranding(MyInstrumentListBrandingConfiguration brandingConfiguration, AddNewInstrumentBrandingConfiguration mBranding) {
        // The flag makes this run once. It is set in finally, so branding is not retried even when
        // a mapper throws. An exception from any mapper skips the mappers after it, and it is
        // caught and ignored. The adapter call sits before the try, so the adapter must already
        // exist from initView.
        if(!mIsBranded){
        brandingConfigurationLocal = brandingConfiguration;
        myInstrumentListAdapter.setBrandingConfiguration(brandingConfiguration);
        try {

        brandingConfigurationLocal.getTitleMapper().applyBranding(tb_menu);
        brandingConfigurationLocal.getTitleMapper().applyBranding(tb_toolbar_back);
        // The title label is looked up inside each toolbar by the bound title's id, so the two
        // toolbars' labels are branded separately.
        brandingConfigurationLocal.getToolbarMenuTitleLabelMapper().applyBranding((TextView)tb_menu.findViewById(tv_toolbar_title.getId()));
        brandingConfigurationLocal.getToolbarBackTitleLabelMapper().applyBranding((TextView)tb_toolbar_back.findViewById(tv_toolbar_title.getId()));

        brandingConfigurationLocal.getLeftToolbarImageMapper().applyBranding(iv_toolbar_left);
        brandingConfigurationLocal.getRightToolbarImageMapper().applyBranding(iv_toolbar_right);
        brandingConfigurationLocal.getToolbarMenuMapper().applyBranding(tb_menu);
        brandingConfigurationLocal.getToolbarMenuMapper().applyBranding(tb_toolbar_back);
        brandingConfigurationLocal.getEmptyValuableListTextMapper().applyBranding(tv_list_empty);
        brandingConfigurationLocal.getEmptyValuableListTipTextMapper().applyBranding(tv_list_empty_tip);
        // The back icon is branded with the same mapper as the left toolbar icon.
        brandingConfigurationLocal.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);

        // The second configuration styles the linking panels: status, blinking and failure texts,
        // customize, retry and cancel buttons, and the wave view.
        mBranding.getConnectStatusTextMapper().applyBranding(tv_connect_status);
        mBranding.getIsBlinkingTextMapper().applyBranding(tv_is_blinking);
        mBranding.getFailTextMapper().applyBranding(tv_fail);
        mBranding.getFailErrorTextMapper().applyBranding(tv_fail_error);
        mBranding.getCustomizeButtonMapper().applyBranding(tv_customize_sensor);
        mBranding.getRetryButtonMapper().applyBranding(btn_retry);
        mBranding.getCancelButtonMapper().applyBranding(btn_cancel);
        mBranding.getWaveViewMapper().applyBranding(ctm_connect_wave);

        if ("Boveda".equalsIgnoreCase("safeandsound")) {
            iv_sensor.setVisibility(View.GONE);
        } else
            brandingConfigurationLocal.getEmptyValuableListImageMapper().applyBranding(iv_sensor);
        }catch (Exception e){

        }finally {
            mIsBranded = true;
        }
        }
    }

}
