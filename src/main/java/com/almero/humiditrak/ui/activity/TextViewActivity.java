/*
 * Shows a plain-text asset file under a toolbar title, with both chosen by the launching intent's
 * "title" and "file" extras. initView gets the presenter from the activity component, reads the
 * extras and loads the asset's full text into the text view. onStart then forwards to the
 * presenter, so initView must have run before onStart. applyBranding restyles the toolbar and the
 * back icon from a sign-up branding configuration.
 */
package com.almero.humiditrak.ui.activity;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.signup.SignUpBrandingConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class TextViewActivity extends BaseActivity implements ITextViewActivity {
    @Bind(R.id.rl_container)
    protected LinearLayout rl_container;
    @Bind(R.id.textview)
    protected TextView textView;


    @Bind(R.id.rl_toolbar)
    protected RelativeLayout rl_toolbar;
    @Bind(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;
    @Bind(R.id.iv_toolbar_back)
    protected ImageView iv_toolbar_back;

    ProgressDialog baseDialog;

    /**
     * Assigned only in initView; onStart dereferences it.
     */
    private ITextViewPresenter presenter;

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_textview);
    }

    @Override
    public void initView() {
        presenter = activityComponent().provideTextViewPresenter();

        setStatusBar();
        fixLayout(rl_container);
        // The extras are read only when safeCheck passes; otherwise the title and text stay as the
        // layout defines them.
        if (safeCheck()) {
            Bundle extras = getIntent().getExtras();
            tv_toolbar_title.setText(extras.getString("title", ""));
            String file = extras.getString("file", "");
            AssetManager am = getApplicationContext().getAssets();
            try {
                String content = convertStreamToString(am.open(file));
                textView.setText(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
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
    protected void onBack(View view) {
        finishActivity();
    }

    /**
     * Reads the whole stream as one token: the \A delimiter matches only at the start of input, so
     * next returns everything up to the end. An empty stream has no token and yields the empty
     * string. Closing the Scanner in finally also closes the underlying stream, so the asset's
     * stream is released on both success and failure.
     */
    private String convertStreamToString(InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        try {
            return s.hasNext() ? s.next() : "";
        } finally {
            s.close();
        }
    }

    @Override
    public void applyBranding(SignUpBrandingConfiguration signUpBrandingConfiguration) {
        // Only the toolbar background and the back icon are branded; the title and text keep their
        // layout styling.
        signUpBrandingConfiguration.getToolbarMapper().applyBranding(rl_toolbar);
        signUpBrandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);

    }

}
