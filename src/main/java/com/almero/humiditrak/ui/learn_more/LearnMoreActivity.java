/*
 * Screen that hosts a LearnMoreFragment for an optional URL passed as an Intent extra, under a
 * toolbar whose left image finishes the activity. initView adds the fragment to the rl_content
 * container. applyBranding restyles the toolbar background, its title and its left image from a
 * LearnMoreBrandingConfiguration.
 */
package com.almero.humiditrak.ui.learn_more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class LearnMoreActivity extends BaseActivity implements ILearnMoreActivity {
    /**
     * Extra key shared by startActivity, which writes it, and initView, which reads it.
     */
    private static final String LEARN_MORE_URL = "url";

    @Bind(R.id.menu_include)
    View menu_include;

    @Bind(R.id.tv_toolbar_title)
    BSKerningTextView tv_toolbar_title;

    @Bind(R.id.iv_toolbar_left)
    ImageView iv_toolbar_left;

    LearnMoreFragment fragment;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_summary);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        setStatusBar();

        // getStringExtra gives null when no URL extra was put, for example after
        // startActivity(Activity), so the fragment then receives null.
        fragment = LearnMoreFragment.newInstance(getIntent().getStringExtra(LEARN_MORE_URL));

        // Places the fragment in the rl_content container of the activity_summary layout.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_content, fragment)
                .commit();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void setPresenter(Object presenter) {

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
    public void onDialogCancel() {
    }

    public static void startActivity(Activity activity) {
        startActivity(activity, null);
    }

    /**
     * A null or empty url adds no extra, so the activity sees the same null as it does after
     * startActivity(Activity).
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, LearnMoreActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(LEARN_MORE_URL, url);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_toolbar_left)
    public void onCloseClick(View view) {
        finishActivity();
    }

    @Override
    public void applyBranding(LearnMoreBrandingConfiguration learnMoreBrandingConfiguration) {
        // Needs a non-null configuration and bound fields. Each mapper styles one part of the
        // toolbar.
        learnMoreBrandingConfiguration.getTitleMapper().applyBranding(menu_include);
        learnMoreBrandingConfiguration.getTitleLabelMapper().applyBranding(tv_toolbar_title);
        learnMoreBrandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_left);
    }
}
