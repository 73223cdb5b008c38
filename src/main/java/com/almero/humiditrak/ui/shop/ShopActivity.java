/*
 * Hosts the shop screen: a toolbar with a back button and a title above a content area that holds
 * one shop fragment. onCreate stores the optional "shop_url" intent extra, and fragments read it
 * back through getShopUrl. initView creates the fragment and adds it to rl_content. applyBranding
 * takes a ShopBrandingConfiguration and styles the toolbar views through its mappers.
 */
package com.almero.humiditrak.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ralrovo.Log;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.ui.shop.base.IShopActivity;
import com.almero.humiditrak.ui.shop.views.ShopFragment;
import com.almero.humiditrak.ui.shop.views.ShopLocalListFragment;

public class ShopActivity extends BaseActivity implements IShopActivity {

    @Bind(R.id.menu_include)
    protected View                                              menu_include;
    @Bind(R.id.iv_toolbar_back)
    protected ImageView                                         iv_toolbar_back;
    @Bind(R.id.tv_toolbar_title)
    protected BSKerningTextView                                 tv_toolbar_title;
    protected String                                            url             = null;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_shop);
    }

    @Override
    public void initView() {

        // The comparison is between two fixed literals that differ, so it is false and
        // ShopFragment is the one created.
        setStatusBar();
        // The "safeandsound" flavor shows a local list of shops instead of the web shop
        BaseFragment fragment = ("Boveda".equalsIgnoreCase("safeandsound")) ? ShopLocalListFragment.newInstance() : ShopFragment.newInstance();
        // The fragment is added only when rl_content holds none yet, so a restored fragment is
        // kept.
        if (getSupportFragmentManager().findFragmentById(R.id.rl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, fragment).commit();
        }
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
        Intent intent = getIntent();
        // url keeps its default of null when there is no intent or no "shop_url" extra, so
        // getShopUrl can return null.
        if (intent != null && intent.getStringExtra("shop_url") != null) {
            url = intent.getStringExtra("shop_url");
        }
    }

    @Override
    public String getShopUrl() {
        return url;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDialogCancel() {

    }

    /**
     * onBack is also wired to the back image by the view binder, which calls it after debouncing
     * clicks.
     */
    @OnClick(R.id.iv_toolbar_back)
    protected void onBack(View view) {
        finish();
    }

    @Override
    public void applyBranding(ShopBrandingConfiguration cfg)
    {
        // The mappers run in order, and an exception stops the ones after it. The exception is
        // logged and not rethrown, so a broken branding entry leaves the screen partly styled
        // instead of crashing it. menu_include receives two mappers: the title background first,
        // then the toolbar menu.
        try {
            cfg.getTitleMapper().applyBranding(menu_include);
            cfg.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
            cfg.getTitleLabelMapper().applyBranding(tv_toolbar_title);
            cfg.getToolbarMenuMapper().applyBranding(menu_include);
        }
        catch (Exception e)
        {
            Log.BSLog("Error applying branding", e);
        }
    }
}
