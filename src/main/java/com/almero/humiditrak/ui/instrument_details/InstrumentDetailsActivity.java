/*
 * Hosts the instrument details screen: it adds the details fragment to the content area, keeps the
 * toolbar title in step with local broadcasts, and turns the back action into a confirmation popup
 * that abandons pairing. The presenter supplies branding on each start, and the toolbar is styled
 * with it only once. The receiver is registered in onResume and unregistered in onPause, so title
 * changes sent while the screen is paused are not seen. Confirming the popup finds the selected
 * container, unlinks its device if one is attached, and then removes the container, clears its
 * stored data and closes the activities.
 */
package com.almero.humiditrak.ui.instrument_details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import ralrovo.SystemManager;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.app.AppManager;
import com.almero.humiditrak.app.ui.instrument_details.InstrumentDetailsFragment;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.utils.DatabaseUtil;
import com.almero.humiditrak.utils.SpCache;

import kankan.wheel.widget.WheelView;

public class InstrumentDetailsActivity extends BaseActivity implements IInstrumentDetailsActivity {
    @Bind(R.id.ll_container)
    protected LinearLayout ll_container;
    @Bind(R.id.rl_toolbar)
    protected RelativeLayout rl_toolbar;
    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;
    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;
    IInstrumentDetailsPresenter presenter;
    InstrumentDetailsFragment fragment;
    private Intent intent;
    protected WheelView ctm_wv_data;
    protected TextView tv_done;
    protected TextView tv_cancel;
    protected TextView tv_type_cancel;
    protected TextView tv_type_done;
    private PopupWindow typePopWindow;
    /**
     * Selects what the popup's confirm button does; onBack sets it to CANCEL_PAIRING, the only
     * case the confirm handler acts on.
     */
    private int func = 0;
    private final int CANCEL_PAIRING = 1;
    /**
     * Shared notice popup; every dismiss handler sets it back to null, so the next showPopup
     * builds a fresh one through initPop.
     */
    private PopupWindow popWindow;
    /**
     * Message view inside the current popup, reassigned each time initPop inflates a new layout.
     */
    private TextView tv_notice;

    /**
     * Set once branding has been applied, so later onStart calls leave the toolbar unchanged.
     */
    private boolean appliedBranding = false;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_details);
    }

    @Override
    public void initView() {
        fragment = InstrumentDetailsFragment.newInstance();
        // The fragment is added into rl_content, which the layout set in initContentView has to
        // provide.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_content, fragment).commit();
        setStatusBar();
        fixLayout(ll_container);
        setTitle(tv_toolbar_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initPresenter() {
        // onStart dereferences presenter, so it has to be assigned here before the first onStart.
        presenter = activityComponent().provideInstrumentDetailsPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered only while the
        // activity is resumed.
        registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Listens only for the title-changed action that InstrumentDetailsPresenter.setToolbarTitle
     * sends through the local broadcast manager.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralrovo.title.changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.ralrovo.title.changed": {
                    // Replaces the toolbar text with the title carried in the broadcast's title
                    // extra.
                    String title = intent.getStringExtra("title");
                    tv_toolbar_title.setText(title);
                }
                break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onDialogCancel() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back always leads to the abandon-pairing popup,
        // which is anchored on the window's decor view.
        View view = getWindow().getDecorView();
        onBack(view);
    }

    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View v){
        func = CANCEL_PAIRING;
        // Passes an empty title rather than null, so tv_title is set to empty text when the popup
        // is built.
        showNotice(v, "Pairing incomplete, are you sure you want to abandon this " + getString(R.string.app_name) + " ?","");
    }

    private void showNotice(View v, String msg, String title){
        showPopup(v,msg,title);
    }

    private void showPopup(View v, String msg) {
        showPopup(v, msg, null);
    }

    /**
     * The title is applied only when initPop builds the popup, while the message is set on every
     * call.
     */
    private void showPopup(View v,String msg, String title){
        if (popWindow == null) {
            initPop(v,msg, title);
        }
        tv_notice.setText(msg);
        popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private void initPop(View parent,String msg, String title){
        LayoutInflater mLayoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mLayoutInflater.inflate(R.layout.layout_notice, null);
        // Full-screen and focusable, so the popup covers the activity and takes key input while it
        // is open.
        popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout ll_container = (LinearLayout) layout.findViewById(R.id.ll_container);
        ImageView iv_close = (ImageView) layout.findViewById(R.id.iv_close);
        tv_notice = (TextView) layout.findViewById(R.id.tv_notice);
        if (title != null){
            TextView tv = (TextView) layout.findViewById(R.id.tv_title);
            tv.setText(title);
        }
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
        if ("Boveda".equalsIgnoreCase("safeandsound")){
            btn_cancel.setTextColor(getResources().getColor(R.color.customBrandBack));
        }

        // The full-screen container works as a backdrop: tapping it dismisses the popup, just like
        // the close and cancel buttons do.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                popWindow = null;
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other func value goes straight to dismissing the popup.
                switch (func){
                    case CANCEL_PAIRING:
                        showProgress();
                        // Records whether a container matching AppConfig.selectedIdentifier was
                        // found; the loop stops at the first match.
                        boolean hasClear = false;
                        for (Container container : SystemManager.shared().getContainerManager().getContainers()){
                            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())){
                                // A container with no device is removed directly; a container with
                                // a device is unlinked first, and unLinkDevice removes it
                                // afterwards.
                                if (container.getDevice() == null){
                                    removeContainer(container);
                                }else {
                                    unLinkDevice(container);
                                }
                                hasClear = true;
                                break;
                            }
                        }
                        // With no match, no asynchronous removal was started, so the progress
                        // shown above is hidden here instead of in a callback.
                        if (!hasClear) {
                            com.orhanobut.logger.Logger.i("delete failed");
                            hideProgress();
                            showToast(R.string.delete_failed);
                        }
                        break;
                }
                // The popup is dismissed at once; the results of the removal arrive later through
                // the Callback methods.
                popWindow.dismiss();
                popWindow = null;
            }
        });
    }

    /**
     * Removes the container through the shared container manager. On success it clears the
     * container's stored data, drops the saved pairing ID and closes the activities; on failure it
     * hides progress and shows the delete-failed toast.
     */
    private void removeContainer(final Container container) {
        SystemManager.shared().getContainerManager().removeContainer(container, new Callback() {
            @Override
            public void onSuccess() {
                com.orhanobut.logger.Logger.i("delete success");
                // Local data is cleared by identifier; the result is only logged and does not stop
                // the closing steps below.
                boolean hasClear = DatabaseUtil.getInstance(getBaseContext()).clearData(container.getIdentifier());
                hideProgress();
                // 删除成功则移除存储ID
                SpCache.remove("PAIRING_CONTAINER_ID");
                //设置返回结果
                setResult(RESULT_OK);
                AppManager.getAppManager().finishAllActivities();
                if (hasClear) {
                    com.orhanobut.logger.Logger.i("clear success");
                }else {
                    com.orhanobut.logger.Logger.i("clear failed");
                }
                finishActivity();
            }

            @Override
            public void onFailure(Throwable error) {
                hideProgress();
                showToast(R.string.delete_failed);
                com.orhanobut.logger.Logger.d(error);
            }
        });
    }

    /**
     * Removal runs after unlinking whether the unlink succeeds or fails, so a failed unlink still
     * deletes the container.
     */
    private void unLinkDevice(final Container container) {
        container.getLinkingController().unlinkDevice(new Callback() {
            @Override
            public void onSuccess() {
                com.orhanobut.logger.Logger.i("Unlinking Success");
                removeContainer(container);
            }

            @Override
            public void onFailure(Throwable error) {
                removeContainer(container);
                com.orhanobut.logger.Logger.d(error);
            }
        });
    }

    @Override
    public void finishActivity(int resultCode) {

        // The result is set before finish, so the caller receives it when this activity closes.
        setResult(resultCode);
        finish();
    }

    @Override
    public void applyBranding(InstrumentDetailsBrandingConfiguration instrumentDetailsBrandingConfiguration){
        // A null configuration is skipped without setting the flag, so a later onStart can still
        // apply branding.
        if (instrumentDetailsBrandingConfiguration != null && !appliedBranding){
            instrumentDetailsBrandingConfiguration.getTitleMapper().applyBranding(rl_toolbar);
            instrumentDetailsBrandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
            // Passing false means this mapper sets no settings text on the toolbar title.
            instrumentDetailsBrandingConfiguration.getTitleLabelMapper(false).applyBranding(tv_toolbar_title);
            appliedBranding = true;
        }
    }
}
