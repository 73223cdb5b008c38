/*
 * Abstract tabbed screen that shows instrument content under a toolbar and a bottom navigation
 * bar. Back handling, tab selection and bar coloring are delegated to an injected
 * IInstrumentTabsPresenter. onCreate wires the navigation listener and fetches the tabs and
 * purchasing presenters. onResume registers a local receiver for title changes and attaches the
 * Next/Done listener, and onPause removes both, so these are only live while resumed. A tab
 * selection arms a flag, and the next layout pass recolors the bar for the checked tab once. The
 * screen also shows a sensor-update popup whose two buttons either open SensorUpdateActivity or
 * store a reminder time.
 */
package com.almero.humiditrak.ui.instrument_tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ralrovo.Log;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.ui.activity.DetailsActivity;
import com.almero.humiditrak.ui.activity.SensorUpdateActivity;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.history.HistoryFragment;
import com.almero.humiditrak.ui.learn_more.LearnMoreFragment;
import com.almero.humiditrak.ui.purchasing.IPurchasingFragment;
import com.almero.humiditrak.ui.purchasing.IPurchasingPresenter;
import com.almero.humiditrak.ui.purchasing.PurchasingBrandingConfiguration;
import com.almero.humiditrak.ui.purchasing.PurchasingPresenter;
import com.almero.humiditrak.ui.summary.SummaryFragment;
import com.almero.humiditrak.utils.CalendarUtil;
import com.almero.humiditrak.utils.SpCache;

public abstract class BaseInstrumentTabsActivity extends BaseActivity implements IInstrumentTabsActivity {

    @Bind(R.id.container)
    protected LinearLayout rl_container;

    @Bind(R.id.iv_toolbar_left)
    protected ImageView iv_toolbar_left;

    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;

    @Bind(R.id.iv_toolbar_right)
    protected ImageView iv_toolbar_right;

    @Bind(R.id.menu_include)
    protected View menu_include;

    @Bind(R.id.tv_bottom_navigation)
    protected BottomNavigationView tv_bottom_navigation;

    @Bind(R.id.tv_menu_button_done)
    protected BSKerningTextView tv_menu_button_done;

    @Bind(R.id.tv_menu_button_next)
    protected BSKerningTextView tv_menu_button_next;

    private SummaryFragment summaryFragment;
    private HistoryFragment fragment;
    private LearnMoreFragment learnMoreFragment;
    private TextView mTextMessage;
    private IInstrumentTabsPresenter presenter;

    /**
     * Set from MenuItem.getOrder() on every tab selection. onActivityResult hands the stored value
     * back to setSelectedItemId after returning from settings.
     */
    private int selectedIndex;

    private IPurchasingPresenter purchasingPresenter;

    /**
     * Built lazily by showSensorUpdateNotice. Both popup buttons null it, so the next notice
     * builds a fresh popup and a fresh tv_notice.
     */
    private PopupWindow popWindow;
    /**
     * Points into the current popup's layout and is reassigned whenever the popup is rebuilt.
     */
    private TextView tv_notice;
    /**
     * Starts true so the first layout pass paints the bar. It is cleared after one refresh and set
     * again by each tab selection.
     */
    private boolean doRefreshTabBackground = true;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_instrument_tabs);
    }

    @Override
    public void initView() {
        AppManager.getAppManager().addActivity(this);

        setStatusBar();
        fixLayout(rl_container);

        // The global layout listener fires on every layout pass of the bar.
        // setBottomNavigationBackground uses doRefreshTabBackground so the presenter is only
        // called once per selection.
        tv_bottom_navigation.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        menu_include.findViewById(R.id.toolbar_underline).setBackgroundColor(Color.BLACK);
    }

    /**
     * Called from onResume and paired with the unregister call in onPause, so the receiver is
     * registered once per resume.
     */
    public void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralrovo.title.changed");

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onStart(){
        super.onStart();

        // presenter is assigned in onCreate, which the activity lifecycle runs before onStart, so
        // it is set here.
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        // Detaches the layout and selection listeners so the bar no longer calls back into this
        // activity after destruction.
        tv_bottom_navigation.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        tv_bottom_navigation.setOnNavigationItemSelectedListener(null);
        if(popWindow != null){
            popWindow.dismiss();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // With the listeners removed, taps on Next or Done do nothing while paused. onResume
        // reattaches mNextOrDoneListener.
        tv_menu_button_done.setOnClickListener(null);
        tv_menu_button_next.setOnClickListener(null);
    }

    @Override
    protected void onResume(){
        super.onResume();
        registerReceiver();

        presenter.onResume();

        tv_menu_button_done.setOnClickListener(mNextOrDoneListener);
        tv_menu_button_next.setOnClickListener(mNextOrDoneListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tv_bottom_navigation is dereferenced right after super.onCreate, so the views must
        // already be bound when super.onCreate returns.
        tv_bottom_navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        presenter = activityComponent().provideInstrumentTabsPresenter();

        purchasingPresenter = applicationComponent().providePurchasingPresenter();
    }

    @Override
    public void onDialogCancel() {
    }

    @OnClick(R.id.iv_toolbar_left)
    protected void onBack(View view) {
        // When the presenter reports it is not at the root, the tap does nothing here.
        if(presenter.isRoot()){
            finishActivity();
        }
    }

    @OnClick(R.id.iv_toolbar_right)
    protected void onToolbarRight(View view) {
        onToolbarRightClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the settings screen returns, the previously stored selectedIndex is reselected on
        // the bar.
        if(requestCode == REQUEST_CODE_SETTINGS){
            tv_bottom_navigation.setSelectedItemId(selectedIndex);
        }
    }

    protected void onToolbarRightClick(){
        openActivity(DetailsActivity.class);
    }

    @Override
    public void applyBranding(InstrumentTabsBrandingConfiguration configuration) {
        // If any mapper throws, the exception is logged and the remaining steps are skipped,
        // including the presenter background color.
        try {
            configuration.getTabViewMapper().applyBranding(tv_bottom_navigation);
            configuration.getTitleMapper().applyBranding(menu_include);
            configuration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_left);
            configuration.getRightToolbarImageMapper().applyBranding(iv_toolbar_right);
            configuration.getTitleLabelMapper().applyBranding(tv_toolbar_title);
            configuration.getToolbarMenuMapper().applyBranding(menu_include);

            presenter.setBottomNavigationBackgroundColor(configuration.getTabNavigationColor());
        }catch(Exception e){
            Log.BSLog("Error applying branding", e);
        }
    }

    @Override
    public void setTitle(String title){
        // A null or empty title falls back to "My Instrument". The broadcast path relies on this
        // when the "title" extra is missing.
        if(title != null && !title.isEmpty()){
            tv_toolbar_title.setText(title);
        }else{
            tv_toolbar_title.setText("My Instrument");
        }
    }

    public void switchToFragment1() {
    }

    @Override
    public void setBottomNavigationBackground(int backgroundColor){
        // Forwards the caller's color unchanged, together with the bar, to the presenter.
        presenter.setBottomNavigationBackround(tv_bottom_navigation, backgroundColor);
    }

    // Refreshes the background for the checked tab once after each tab selection
    public void setBottomNavigationBackground(){
        // The loop stops at the first checked item. If no item is checked, nothing is sent and the
        // flag stays true, so a later layout pass tries again.
        Menu menu = tv_bottom_navigation.getMenu();

        for(int i = 0; i < tv_bottom_navigation.getMenu().size(); i++){
            MenuItem item = menu.getItem(i);

            if(item.isChecked()){
                if(doRefreshTabBackground) {
                    // The second argument receives the checked item's id. The flag is then cleared
                    // so later layout passes skip this call until the next tab selection.
                    presenter.setBottomNavigationBackround(tv_bottom_navigation, item.getItemId());
                    doRefreshTabBackground = false;
                }
                break;
            }
        }
    }

    /**
     * false hides both Next and Done and shows the settings icon. true shows Done only and hides
     * the settings icon. Next appears only through showNextInsteadOfDone.
     */
    public void setNextOrDoneVisible(boolean visible){
        if(!visible) {
            tv_menu_button_next.setVisibility(View.GONE);
            tv_menu_button_done.setVisibility(View.GONE);
            iv_toolbar_right.setVisibility(View.VISIBLE);
        }else{
            tv_menu_button_next.setVisibility(View.GONE);
            tv_menu_button_done.setVisibility(View.VISIBLE);
            iv_toolbar_right.setVisibility(View.GONE);
        }
    }

    public void applyNextOrDoneBranding(PurchasingBrandingConfiguration configuration){
        configuration.getNextButtonToolbarMapper().applyBranding(tv_menu_button_next);
        // Both buttons receive the next-button toolbar styling from the purchasing configuration.
        configuration.getNextButtonToolbarMapper().applyBranding(tv_menu_button_done);
    }

    public void showNextInsteadOfDone(boolean showNext){
        if(showNext) {
            tv_menu_button_next.setVisibility(View.VISIBLE);
            tv_menu_button_done.setVisibility(View.GONE);
        }else{
            tv_menu_button_next.setVisibility(View.GONE);
            tv_menu_button_done.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the right toolbar icon's visibility changes. Next and Done are left as they are.
     */
    public void hideSettings(boolean hide){
        iv_toolbar_right.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public BottomNavigationView getBottomNavigationView(){
        return tv_bottom_navigation;
    }

    /**
     * Registered in initView and removed in onDestroy. Each callback delegates to the flag-guarded
     * refresh.
     */
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){

        @Override
        public void onGlobalLayout() {
            setBottomNavigationBackground();
        }
    };

    @Override
    public void showSensorUpdateNotice(final String message){

        // The popup is built only when none exists. Later calls reuse it and just replace the
        // text. A popup dismissed by an outside touch keeps popWindow set, so that popup is
        // reused.
        if(popWindow == null){
            Log.BSLog("Showed sensor update notice to user.");
            initSensorUpdatePop(message);
        }

        tv_notice.setText(message);

        // Showing is posted to the container so it runs on a later pass of the main thread, after
        // the content view is attached. A popup needs an attached window to show over.
        rl_container.post(new Runnable() {
            @Override
            public void run() {
                popWindow.showAtLocation(rl_container, Gravity.CENTER, 0, 0);
            }
        });
    }

    private void initSensorUpdatePop(String message) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = inflater.inflate(R.layout.layout_notice, null);
        // The popup fills the screen and is focusable, so it takes input until dismissed.
        popWindow = new PopupWindow(popup, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A non-null background is set so that outside touches can dismiss the popup.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ImageView iv_close = (ImageView) popup.findViewById(R.id.iv_close);
        // The close icon is hidden, so the popup is closed through the Now and Later buttons or an
        // outside touch.
        iv_close.setVisibility(View.GONE);

        TextView tv_notice_title = (TextView) popup.findViewById(R.id.tv_notice_title);
        tv_notice_title.setVisibility(View.VISIBLE);
        tv_notice_title.setText("Sensor Update");

        final LinearLayout ll_container = (LinearLayout) popup.findViewById(R.id.ll_container);

        tv_notice = (TextView) popup.findViewById(R.id.tv_notice);

        Button btnCancel = (Button) popup.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) popup.findViewById(R.id.btn_confirm);

        tv_notice.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        ViewGroup.MarginLayoutParams lpConfirmButton = (ViewGroup.MarginLayoutParams) btnConfirm.getLayoutParams();
        // Converts 5 dp to whole pixels. For example, at density 2.0 this gives 10 px, and at
        // 2.625 the result 13.125 truncates to 13.
        int bToDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        lpConfirmButton.bottomMargin = bToDp;
        btnConfirm.setBackgroundResource(0);
        btnConfirm.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        btnConfirm.setTextColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.otau_blue));
        btnConfirm.setText("Now");
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nulling popWindow forces the next notice to build a new popup instead of reusing
                // this one.
                popWindow.dismiss();
                popWindow = null;
                // Opens SensorUpdateActivity once the popup has been dismissed.
                openActivity(SensorUpdateActivity.class);
            }
        });

        View horizontSp = popup.findViewById(R.id.vw_separator);
        horizontSp.setVisibility(View.GONE);

        View nowLaterTopSeparator = popup.findViewById(R.id.vw_now_later_top_separator);
        nowLaterTopSeparator.setVisibility(View.VISIBLE);

        View nowLaterSeparator = popup.findViewById(R.id.vw_now_later_separator);
        nowLaterSeparator.setVisibility(View.VISIBLE);

        LinearLayout nowLaterLayout = (LinearLayout) popup.findViewById(R.id.ll_now_later_layout);
        if (nowLaterLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nowLaterLayout.getLayoutParams();
            // Clears the side and bottom margins while keeping the layout's existing top margin.
            params.setMargins(0, params.topMargin, 0, 0);
            params.setMarginEnd(0);
            params.setMarginStart(0);
            nowLaterLayout.setLayoutParams(params);
        }

        btnCancel.setBackgroundResource(0);
        ViewGroup.MarginLayoutParams lpCancelButton = (ViewGroup.MarginLayoutParams) btnCancel.getLayoutParams();
        lpCancelButton.bottomMargin = bToDp;
        btnCancel.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.transparent));
        btnCancel.setTextColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.otau_blue));
        btnCancel.setText("Later");
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The key carries the selected instrument's identifier, so each instrument keeps
                // its own "Later" timestamp, stored as the current time's getTime() value.
                SpCache.putLong("LAST_SENSOR_UPDATE_REMINDER_" + AppConfig.selectedIdentifier.toString(), CalendarUtil.getCurrentDate().getTime());
                popWindow.dismiss();
                popWindow = null;
            }
        });

    }

    /**
     * Only the title-changed action is acted on. Any other action falls through with no effect.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "com.ralrovo.title.changed":
                    String title = intent.getStringExtra("title");
                    setTitle(title);
                    break;
                default:
                    break;
            }
        }
    };


    View.OnClickListener mNextOrDoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are forwarded only while the fragment in R.id.content implements
            // IPurchasingFragment. The button's id picks TYPE_DONE or TYPE_NEXT, and any other id
            // is ignored.
            if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof IPurchasingFragment) {
                if (v.getId() == R.id.tv_menu_button_done) {
                    purchasingPresenter.onNextOrDoneClicked(PurchasingPresenter.NextOrDoneButtonType.TYPE_DONE);
                } else if (v.getId() == R.id.tv_menu_button_next) {
                    purchasingPresenter.onNextOrDoneClicked(PurchasingPresenter.NextOrDoneButtonType.TYPE_NEXT);
                }
            }
        }
    };

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Storing the order and arming the refresh flag happen before delegating. The
            // presenter's boolean tells the bar whether to show the item as selected.
            selectedIndex = item.getOrder();
            doRefreshTabBackground = true;
            return presenter.onNavigationItemSelected(item);
        }

    };
}
