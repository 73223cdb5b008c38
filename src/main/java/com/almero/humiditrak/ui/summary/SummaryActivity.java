/*
 * Hosts the summary screen: it inflates the activity layout, adds a SummaryFragment into the
 * rl_content container and owns the toolbar. The title is not set by the fragment directly.
 * SummaryPresenter.setToolbarTitle sends a local broadcast with action com.ralrovo.title.changed,
 * and the receiver registered in initView writes its title into tv_toolbar_title until onDestroy
 * unregisters it. The left toolbar image finishes the activity and the right one opens
 * DetailsActivity.
 */
package com.almero.humiditrak.ui.summary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.ui.activity.DetailsActivity;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class SummaryActivity extends BaseActivity {
    @Bind(R.id.menu_include)
    protected View menu_include;

    @Bind(R.id.iv_toolbar_left)
    protected ImageView iv_toolbar_left;
    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;
    @Bind(R.id.iv_toolbar_right)
    protected ImageView iv_toolbar_right;

    /**
     * Holds the fragment instance created and added in initView.
     */
    SummaryFragment fragment;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_summary);
    }

    @Override
    public void initView() {
        // Registered with AppManager here and removed in onDestroy, after super.onDestroy has run.
        AppManager.getAppManager().addActivity(this);
        setStatusBar();

        fragment = SummaryFragment.newInstance();


        // The layout inflated in initContentView must contain rl_content, because the fragment is
        // added into it.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_content, fragment).commit();

        // Listen for title changes
        registerReceiver();

    }

    @Override
    public void initPresenter() {

    }

    /**
     * BroadcastReceiver for title change broadcasts,
     * updates tv_toolbar_title
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.ralrovo.title.changed":
                    // SummaryPresenter.sendBroadcast puts this extra only for non-empty titles.
                    String title = intent.getStringExtra("title");
                    tv_toolbar_title.setText(title);
                    break;
                default:
                    break;
            }
        }
    };

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralrovo.title.changed");

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops title broadcasts from reaching the views of a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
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
        openActivity(DetailsActivity.class);
    }

}
