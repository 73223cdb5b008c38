/*
 * Hosts the purchasing flow: a toolbar with back, title and next/done controls above a content
 * container where the presenter places its screens. Setup reads the intent (an AddNewSensor
 * action, the is_settings extra, an optional identifier extra), finds the container matching
 * AppConfig.selectedIdentifier and passes all of this to a presenter taken from the application
 * component. While resumed, it listens for local title-changed broadcasts and sends next/done
 * clicks to the presenter; both are detached again in onPause. Back presses from the toolbar or
 * the system go to the presenter first, and the activity finishes only when the presenter declines
 * them.
 */
package com.almero.humiditrak.ui.purchasing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ralrovo.Container;
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class PurchasingActivity extends BaseActivity implements IPurchasingActivity {

    /**
     * Extra key written by newInstance and read back in initView.
     */
    private static final String IS_SETTINGS = "is_settings";
    private Container mContainer;
    /**
     * Set only in initView and forwarded in initPresenter, so the presenter sees true only if
     * initView has already run.
     */
    private boolean mIsAddingSensor = false;
    private boolean mIsSettings = false;

    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;

    @Bind(R.id.iv_toolbar_left)
    protected ImageView iv_toolbar_back;

    @Bind(R.id.iv_toolbar_right)
    protected ImageView iv_toolbar_right;

    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;

    @Bind(R.id.tv_menu_button_next)
    protected BSKerningTextView tv_menu_button_next;

    @Bind(R.id.tv_menu_button_done)
    protected BSKerningTextView tv_menu_button_done;

    @Bind(R.id.menu_include)
    protected View menu_include;

    IPurchasingPresenter presenter;

    /**
     * Makes applyBranding a one-shot for each activity instance, so repeated calls do not run the
     * mappers again.
     */
    private boolean appliedBranding = false;

    /**
     * Builds the launch intent. initView reads isSettings back with false as the default when the
     * extra is absent.
     */
    public static Intent newInstance(Context context, boolean isSettings) {
        Intent newIntent = new Intent(context, PurchasingActivity.class);
        newIntent.putExtra(IS_SETTINGS, isSettings);
        return newIntent;
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_purchasing);
    }

    @Override
    public void initView() {
        // The action check ignores case and skips a null action, which leaves sensor-adding mode
        // off.
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equalsIgnoreCase("AddNewSensor")) {
                mIsAddingSensor = true;
            }
        }

        mIsSettings = getIntent().getBooleanExtra(IS_SETTINGS, false);

        // Takes the first container whose identifier equals the selected one and skips null
        // identifiers. If none matches, mContainer stays null and onResume leaves the title
        // unchanged.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (container.getIdentifier() != null && container.getIdentifier().equals(AppConfig.selectedIdentifier)) {
                mContainer = container;
                break;
            }
        }

        // The next and done buttons start hidden. iv_toolbar_right becomes INVISIBLE rather than
        // GONE, so it still reserves its space in the toolbar.
        setNextOrDoneVisible(false);
        setStatusBar();
        fixLayout(ll_container);
        setTitle(tv_toolbar_title);
    }

    @Override
    public void initPresenter() {
        // A non-empty identifier extra overwrites the shared AppConfig.selectedIdentifier that
        // every container lookup here compares against. A missing or empty extra keeps the earlier
        // selection.
        String identifier = getIntent().getStringExtra("identifier");
        if (identifier != null && !identifier.isEmpty()) {
            AppConfig.selectedIdentifier = identifier;
        }

        // The presenter gets the activity and the rl_content container before the flags, and
        // branding is read only after all of these are set.
        presenter = applicationComponent().providePurchasingPresenter();
        presenter.init(this);
        presenter.setHostActivity(this, R.id.rl_content);
        presenter.setIsAddingSensor(mIsAddingSensor);
        presenter.setIsSettings(mIsSettings);
        applyBranding(presenter.getBrandingConfiguration());

        // Repeats the same first-match lookup; if no container matches, setContainer is never
        // called.
        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
            if (container.getIdentifier() != null && container.getIdentifier().equals(AppConfig.selectedIdentifier)) {
                presenter.setContainer(container);
                break;
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The container name replaces whatever title setTitle or a broadcast set before the
        // activity was paused.
        if (mContainer != null) {
            tv_toolbar_title.setText(mContainer.getName());
        }

        // The receiver and both click listeners are added here and removed in onPause, so title
        // broadcasts and next/done clicks act only while the activity is resumed.
        registerReceiver();

        tv_menu_button_done.setOnClickListener(mNextOrDoneListener);
        tv_menu_button_next.setOnClickListener(mNextOrDoneListener);

        // Runs on every resume, not only the first, including a return from another activity.
        presenter.buyButtonPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        tv_menu_button_done.setOnClickListener(null);
        tv_menu_button_next.setOnClickListener(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDialogCancel() {

    }

    /**
     * The toolbar back button and the system back key share the same rule: the presenter steps
     * back, or the activity finishes.
     */
    @OnClick(R.id.iv_toolbar_left)
    protected void onBack(View view) {
        // Handle back.
        if (!presenter.onToolbarBack()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Override onBackPressed so we can handle going backwards.
        if (!presenter.onToolbarBack()) {
            finish();
        }
    }

    @Override
    public void applyBranding(final PurchasingBrandingConfiguration purchasingBrandingConfiguration) {
        // A null configuration, or one that has already been applied, makes this a no-op.
        if (purchasingBrandingConfiguration == null || appliedBranding) {
            return;
        }
        purchasingBrandingConfiguration.getTitleMapper().applyBranding(menu_include);
        purchasingBrandingConfiguration.getToolbarMenuMapper().applyBranding(menu_include);
        purchasingBrandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
        purchasingBrandingConfiguration.getTitleLabelMapper().applyBranding(tv_toolbar_title);
        purchasingBrandingConfiguration.getNextButtonToolbarMapper().applyBranding(tv_menu_button_next);
        // The done button is styled with the next-button mapper, so both toolbar buttons look the
        // same.
        purchasingBrandingConfiguration.getNextButtonToolbarMapper().applyBranding(tv_menu_button_done);
        appliedBranding = true;
    }

    /**
     * Updates the toolbar title whenever an Intent with the action
     * "com.ralrovo.title.changed" is broadcast locally.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction())
            {
                case "com.ralrovo.title.changed":
                {
                    // A missing title extra gives null, which setTitle writes to the label as
                    // empty text.
                    String strText = intent.getStringExtra("title");
                    setTitle(strText);
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * The filter admits only the title-changed action, and registration is local to this app's
     * process.
     */
    public void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralrovo.title.changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, intentFilter);
    }

    @Override
    public void setTitle(String strText){
        tv_toolbar_title.setText(strText);
    }

    /**
     * Hiding makes the right image INVISIBLE. Showing picks done by default and removes the image
     * with GONE.
     */
    public void setNextOrDoneVisible(boolean visible){
        if (!visible){
            tv_menu_button_next.setVisibility(View.GONE);
            tv_menu_button_done.setVisibility(View.GONE);
            iv_toolbar_right.setVisibility(View.INVISIBLE);
        }
        else {
            //default to done
            tv_menu_button_next.setVisibility(View.GONE);
            tv_menu_button_done.setVisibility(View.VISIBLE);
            iv_toolbar_right.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of next and done ends up visible, and the right image is GONE in both branches.
     */
    public void showNextInsteadOfDone(boolean bNext){
        if (bNext){
            tv_menu_button_next.setVisibility(View.VISIBLE);
            tv_menu_button_done.setVisibility(View.GONE);
            iv_toolbar_right.setVisibility(View.GONE);
        }
        else{
            tv_menu_button_next.setVisibility(View.GONE);
            tv_menu_button_done.setVisibility(View.VISIBLE);
            iv_toolbar_right.setVisibility(View.GONE);
        }
    }

    SetupReorderProfileIntroFragment fragment;

    View.OnClickListener mNextOrDoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click is ignored unless the fragment currently in rl_content implements
            // IPurchasingFragment. A view id other than the two buttons also does nothing.
            if (getSupportFragmentManager().findFragmentById(R.id.rl_content) instanceof IPurchasingFragment) {
                if (view.getId() == R.id.tv_menu_button_done) {
                    presenter.onNextOrDoneClicked(PurchasingPresenter.NextOrDoneButtonType.TYPE_DONE);
                }
                else if (view.getId() == R.id.tv_menu_button_next) {
                    presenter.onNextOrDoneClicked(PurchasingPresenter.NextOrDoneButtonType.TYPE_NEXT);
                }
            }
        }
    };

    public void hideSettings(boolean bHide){

    }

    @Override
    public void finishActivity(int resultCode) {
        setResult(resultCode);
        finish();
    }

    public void setNextOrDoneEnabled(boolean nextOrDoneEnabled) {
        // Enable / disable the next and done buttons.
        if (tv_menu_button_next.getVisibility() == View.VISIBLE) {
            // If currently shown, then toggle the enabled state.
            tv_menu_button_next.setEnabled(nextOrDoneEnabled);
        }
        if (tv_menu_button_done.getVisibility() == View.VISIBLE) {
            // If currently shown, then toggle the enabled state.
            tv_menu_button_done.setEnabled(nextOrDoneEnabled);
        }
    }
}
