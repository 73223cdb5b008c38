/*
 * Hosts HistoryFragment under a toolbar. The toolbar title comes from the selected container's
 * name on each resume, and from a local "com.ralrovo.title.changed" broadcast. initView adds the
 * fragment and registers the receiver, and onDestroy unregisters it. The toolbar buttons close the
 * screen or open the fragment's popup. applyBranding styles the title bar, both toolbar images and
 * the title label.
 */
package com.almero.humiditrak.ui.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class HistoryActivity extends BaseActivity implements IHistoryActivity {

    @Bind(R.id.menu_include)
    protected View menu_include;

    @Bind(R.id.iv_toolbar_left)
    protected ImageView iv_toolbar_left;

    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;

    @Bind(R.id.iv_toolbar_right)
    protected ImageView iv_toolbar_right;

    /**
     * Null until initView creates it, which is why onToolbarRight checks it.
     */
    HistoryFragment fragment;

    /**
     * Handles the local "com.ralrovo.title.changed" broadcast. The "title" extra replaces the
     * toolbar text, and a missing extra leaves it empty.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.ralrovo.title.changed":
                    String newTitle = intent.getStringExtra("title");
                    tv_toolbar_title.setText(newTitle);
                    break;
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_history);
    }

    @Override
    public void initView() {
        // The fragment is added into the rl_content container, the same view later passed to
        // showPopup.
        fragment = HistoryFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_content, fragment).commit();
        registerReceiver();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralrovo.title.changed");
        // The receiver is registered through LocalBroadcastManager, so only broadcasts sent inside
        // this app process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is refreshed on every resume, so a container renamed elsewhere shows its new
        // name here.
        updateContainerName();
    }

    @Override
    public void onDialogCancel() {
    }

    @OnClick(R.id.iv_toolbar_left)
    protected void onBack(View view) {
        finish();
    }

    @OnClick(R.id.iv_toolbar_right)
    protected void onToolbarRight(View view) {
        if (fragment != null) {
            fragment.showPopup(findViewById(R.id.rl_content));
        }
    }

    @Override
    public void applyBranding(HistoryBrandingConfiguration historyBrandingConfiguration) {

        // The first mapper that throws stops the rest, and the error is only logged. For example,
        // a failing title mapper leaves both toolbar images and the label unbranded.
        try {
            historyBrandingConfiguration.getTitleMapper().applyBranding(menu_include);
            historyBrandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_left);
            historyBrandingConfiguration.getRightToolbarImageMapper().applyBranding(iv_toolbar_right);
            historyBrandingConfiguration.getTitleLabelMapper().applyBranding(tv_toolbar_title);

        } catch (Exception e) {
            Log.BSLog("Error applying branding", e);
        }
    }

    public void updateContainerName() {
        // Scans the containers and stops at the first identifier equal to
        // AppConfig.selectedIdentifier. A null name, or no match, leaves the current title
        // unchanged.
        for (Container c : SystemManager.shared().getContainerManager().getContainers()) {
            if (AppConfig.selectedIdentifier.equals(c.getIdentifier())) {
                if (c.getName() != null) {
                    tv_toolbar_title.setText(c.getName());
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the registration made in initView.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
