/*
 * Shows a what's-new screen and records, when it is closed, which value of version() was seen.
 * Both the toolbar's back icon and the system back button go through onClick. onClick stores
 * version() through SpCache under a fixed key before finishing, so once the screen is dismissed
 * the stored value matches version().
 */
package com.almero.humiditrak.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.utils.SpCache;

public class WhatsNewActivity extends BaseActivity {
    /**
     * The value recorded as seen; changing it makes the stored marker differ from version() again.
     */
    public static String version() {
        return "1.4.1";
    }

    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView tv_toolbar_title;

    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_whats_new);
    }

    @Override
    public void initView() {

        setStatusBar();

        tv_toolbar_title.setText("What's New");

        // The toolbar's back icon shows a cancel image on this screen; its click still goes to
        // onClick.
        iv_toolbar_back.setImageResource(R.mipmap.cancel);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

    }

    @OnClick(R.id.iv_toolbar_back)
    public void onClick(View view) {
        setWhatsNewShown();
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through onClick so that both exits record the version
        // before finishing. super.onBackPressed is not called, so finishActivity alone closes the
        // screen.
        onClick(this.findViewById(R.id.iv_toolbar_back));
    }

    private void setWhatsNewShown() {
        SpCache.putString("WHATS_NEW_VERSION_SHOWN", version());
    }

}
