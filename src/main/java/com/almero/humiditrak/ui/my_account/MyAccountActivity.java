/*
 * Hosts the account screen. It inflates activity_my_account, sets the status bar, adds a new
 * MyAccountFragment into rl_content, and closes when the toolbar back arrow is tapped. Toolbar
 * branding reaches it through applyBranding, which the fragment calls with the screen's
 * configuration.
 */
package com.almero.humiditrak.ui.my_account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ralrovo.Log;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.custom.BSKerningTextView;

public class MyAccountActivity extends BaseActivity implements IMyAccountActivity {

  //region views

  @Bind(R.id.menu_include)
  protected View menu_include;

  @Bind(R.id.iv_toolbar_back)
  protected ImageView iv_toolbar_back;

  @Bind(R.id.tv_toolbar_title)
  protected BSKerningTextView tv_toolbar_title;

  //endregion

  MyAccountFragment fragment;

  @Override
  public void initContentView() {
    setContentView(R.layout.activity_my_account);
  }

  @Override
  public void initView() {
    setStatusBar();
    // A fresh fragment is created and added each time initView runs.
    fragment = MyAccountFragment.newInstance();
    getSupportFragmentManager().beginTransaction().add(R.id.rl_content, fragment).commit();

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
  public void onDialogCancel() {
  }

  @OnClick(R.id.iv_toolbar_back)
  protected void onBack(View v) {
    finish();
  }

  @Override
  public void applyBranding(MyAccountBrandingConfiguration brandingConfiguration) {
    // An exception from any mapper is logged, and the mappers after it in this block are skipped.
    try {
      // menu_include receives two mappers, the title background first and the toolbar menu second.
      brandingConfiguration.getTitleMapper().applyBranding(menu_include);
      brandingConfiguration.getLeftToolbarImageMapper().applyBranding(iv_toolbar_back);
      brandingConfiguration.getTitleLabelMapper().applyBranding(tv_toolbar_title);
      brandingConfiguration.getToolbarMenuMapper().applyBranding(menu_include);
    } catch (Exception e) {
      Log.BSLog("Error applying branding", e);
    }
  }
}
