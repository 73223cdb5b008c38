/*
 * Hosts the instrument screen, with a content fragment in fl_main and a left menu fragment in
 * fl_menu inside a drawer. initView obtains the presenter and picks the content fragment from the
 * MTA flag. It reuses fragments the manager already holds and passes both to presenter.init. It
 * also starts MonitorService and may open WhatsNewActivity. Container cleanup reads each
 * container's linking status from SpCache by identifier. Matching containers are unlinked from
 * their device when one is present and are deleted whatever the unlink outcome.
 */
package com.almero.humiditrak.ui.my_instruments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import ralrovo.Callback;
import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.service.MonitorService;
import com.almero.humiditrak.ui.activity.WhatsNewActivity;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.utils.ServiceUtil;
import com.almero.humiditrak.utils.SpCache;

import java.util.ArrayList;
import java.util.List;

public class MyInstrumentActivity extends BaseActivity implements DrawerLayout.DrawerListener, IMyInstrumentBriefListActivity, OnDrawerClickListener {

    @Bind(R.id.dl_main)
    protected DrawerLayout dl_main;


    @Bind(R.id.fl_main)
    FrameLayout fl_main;

    InstrumentBaseFragment contentFragment;
    MyInstrumentLeftMenuFragment leftMenuFragment;

    private IMyInstrumentBriefListPresenter presenter;


    /**
     * Static and assigned in initView, so it holds null until the first initView call.
     */
    public static Context contextOfApplication;

    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // on a fresh start, remove containers left in an unfinished or cancelled linking state
        if (savedInstanceState == null) {
            removeContainersIfNeed(SystemManager.shared().getContainerManager().getContainers());
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // presenter is assigned in initView, so this call needs initView to have already run.
        presenter.onStart();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_my_instrument);
    }

    @Override
    public void initView() {
        // Obtained first because the fragment choice, init, the MTA flag and the What's New check
        // below all depend on it.
        presenter = activityComponent().provideMyInstrumentBriefListPresenter();
        setStatusBar();
        // The instance created here is discarded when the fragment manager already holds a
        // restored InstrumentBaseFragment in fl_main.
        if(presenter.isMtaEnabled()) {
            contentFragment = InstrumentRecyclerViewFragment.newInstance();
        } else {
            contentFragment = new MyInstrumentBriefListFragment();
        }
        contextOfApplication = getApplicationContext();
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the manager restores its fragments, so reusing them avoids adding a
        // second fragment into the same container.
        if (fm.findFragmentById(R.id.fl_main) instanceof InstrumentBaseFragment) {
            contentFragment = (InstrumentBaseFragment) fm.findFragmentById(R.id.fl_main);
        } else {
            fm.beginTransaction().add(R.id.fl_main, contentFragment).commit();
        }
        if (fm.findFragmentById(R.id.fl_menu) instanceof MyInstrumentLeftMenuFragment) {
            leftMenuFragment = (MyInstrumentLeftMenuFragment) fm.findFragmentById(R.id.fl_menu);
        } else {
            leftMenuFragment = new MyInstrumentLeftMenuFragment();
            fm.beginTransaction().add(R.id.fl_menu, leftMenuFragment).commit();
        }
        // The cast needs the content fragment to implement IMyInstrumentBriefListFragment.
        // InstrumentBaseFragment does not declare it, so a subclass without it fails here with
        // ClassCastException.
        presenter.init((IMyInstrumentBriefListFragment) contentFragment, leftMenuFragment);
        if (Build.VERSION.SDK_INT > 19) {
            dl_main.setStatusBarBackgroundColor(statusbar_color);
        }

        // Copies the presenter's MTA value into a shared static flag for code that has no
        // presenter.
        AppConfig.mtaEnabled = presenter.isMtaEnabled();

        ServiceUtil.startService(this, MonitorService.class);

        if(presenter.shouldShowWhatsNew()) {
            openActivity(WhatsNewActivity.class);
        }
    }


    @Override
    public void initListener() {
        // contentFragment is only assigned in initView, which must therefore run before this.
        dl_main.setDrawerListener(this);
        contentFragment.setDrawerClickListener(this);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (dl_main.isDrawerOpen(Gravity.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Moves the content alongside the drawer; for a 300 px drawer at offset 0.5 the content
        // shifts 150 px, and at 1.0 it shifts the full 300 px.
        fl_main.setTranslationX(drawerView.getMeasuredWidth() * slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        leftMenuFragment.onDrawerClosed();
    }

    @Override
    public void openDrawer() {
        dl_main.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer() {
        dl_main.closeDrawers();
    }

    @Override
    public void lockDrawer() {
        // 1: locked closed
        dl_main.setDrawerLockMode(1);
    }

    @Override
    public void unlockDrawer() {
        // 0: unlocked
        dl_main.setDrawerLockMode(0);
    }

    /**
     * Reports true for the locked-closed (1) and locked-open (2) modes, including the mode set by
     * lockDrawer.
     */
    @Override
    public boolean isDrawerLocked() {
        int lockState = dl_main.getDrawerLockMode(Gravity.START);
        // neither undefined (3) nor unlocked (0)
        return lockState != 3 && lockState != 0;
    }

    @Override
    public void applyBranding(MyInstrumentListBrandingConfiguration configuration,
                              MyInstrumentLeftMenuBrandingConfiguration leftMenuBC,
                              AddNewInstrumentBrandingConfiguration mAddNewUserBC) {
        // An exception from either fragment is logged and swallowed. If the content fragment
        // throws, the left menu is left unbranded.
        try {
            if (contentFragment != null) contentFragment.applyBranding(configuration, mAddNewUserBC);
            if (leftMenuFragment != null) leftMenuFragment.applyBranding(leftMenuBC);
        } catch (Exception e) {
            Log.BSLog("Error applying branding", e);
        }
    }

    @Override
    public InstrumentBaseFragment getMainFragment() {
        return contentFragment;
    }

    @Override
    public IMyInstrumentBriefListFragment getLeftMenuFragment() {
        return leftMenuFragment;
    }

    /**
     * Passing false means containers still in the Started state are removed as well.
     */
    @Override
    public void removeContainersIfNeed(List<Container> containers) {
        removeContainersIfNeed(containers, false);
    }

    @Override
    public void removeContainersIfNeed(List<Container> containers, boolean keepStarted) {
        // Matches are collected and removed after the loop, so the loop never iterates a list that
        // is being modified by the removal.
        List<Container> list = new ArrayList<>();
        for (Container container : containers) {
            String uuid = container.getIdentifier();
            int woo = 0;
            // A container with no stored status is looked up with the default 0.
            int woz = SpCache.getInt(uuid, woo);
            SpCache.LinkingStatus linkingStatus = SpCache.LinkingStatus.valueOf(woz);
            if ((!keepStarted && linkingStatus.equals(SpCache.LinkingStatus.LinkingStatusStarted))
                    || linkingStatus.equals(SpCache.LinkingStatus.LinkingStatusCancelled)) {
                list.add(container);
                // The "NULL" default gives a non-null string when the key is absent, so the
                // comparison still runs. The pairing key is cleared only when it names this
                // container.
                if(SpCache.getString("PAIRING_CONTAINER_ID", "NULL").
                        equalsIgnoreCase(container.getIdentifier())) {
                    SpCache.remove("PAIRING_CONTAINER_ID");
                }
            }
        }
        // Runs even when nothing matched; an empty list leads to no removals.
        removeContainers(list);
    }

    public static void removeContainers(List<Container> containers) {
        for (Container container : containers) {
            removeContainer(container);
        }
    }

    public static void removeContainer(Container container) {
        // A null entry is logged and skipped rather than stopping the remaining removals.
        if (container == null) {
            Log.BSLog("Attempted to remove NULL container... Aborting!!!");
        } else {
            // Without a device the container is deleted at once. Otherwise unlinking comes first,
            // and deletion happens in its callback.
            if (container.getDevice() == null) {
                deleteContainer(container);
            } else {
                container.getLinkingController().unlinkDevice(new Callback() {

                    @Override
                    public void onSuccess() {
                        com.orhanobut.logger.Logger.i("Unlinking Success");
                        deleteContainer(container);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Deleting on failure too means a container whose unlink fails is still
                        // removed.
                        deleteContainer(container);
                        com.orhanobut.logger.Logger.d(error);
                    }
                });
            }
        }
    }

    private static void deleteContainer(Container container) {
        // The outcome of the removal is only logged, and a failure is not retried.
        SystemManager.shared().getContainerManager().removeContainer(container, new Callback() {

            @Override
            public void onSuccess() {
                com.orhanobut.logger.Logger.i("delete success");
            }

            @Override
            public void onFailure(Throwable error) {
                com.orhanobut.logger.Logger.d(error);
            }
        });
    }
}
