/*
 * Shows the intro pager with its page dots, arrow buttons and the next and login buttons, and
 * sends the user on to login or to their instruments. onCreate takes the presenter from the
 * activity component, and onStart asks it to push the intro branding back through applyBranding.
 * initView builds a ViewPagerAdapter whose page count depends on a flavor check, and the activity
 * registers itself on its pager to keep the dots and arrows in step. A result coming back with
 * request code 2 is passed to presenter.login, whose success ends in openMyInstrumentActivity.
 */
package com.almero.humiditrak.ui.intro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.base.BaseActivity;
import com.almero.humiditrak.ui.branding.BrandingStrings;
import com.almero.humiditrak.ui.custom.bsviewpager.BSViewPagerWithDuration;
import com.almero.humiditrak.ui.login.LoginActivity;
import com.almero.humiditrak.ui.my_instruments.MyInstrumentActivity;
import com.rd.pageindicatorview.view.PageIndicatorView;

import mehdi.sakout.fancybuttons.FancyButton;

public class IntroViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IIntroViewActivity {
    @Bind(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @Bind(R.id.pager)
    BSViewPagerWithDuration pager;
    @Bind(R.id.btn_next)
    FancyButton btn_next;
    @Bind(R.id.right)
    ImageView right;
    @Bind(R.id.left)
    ImageView left;
    @Bind(R.id.btn_login)
    TextView btn_login;
    @Bind(R.id.logo)
    ImageView iv_intro_logo;
    @Bind(R.id.rl_content)
    RelativeLayout rl_content;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_description)
    TextView tv_description;

    /**
     * Assigned in onCreate, before onStart and onActivityResult use it.
     */
    public IIntroViewPresenter presenter;
    /**
     * Null until applyBranding runs; initView hands whatever it holds to the new adapter.
     */
    private IntroViewBrandingConfiguration introViewBrandingConfiguration = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is obtained here instead of in initPresenter, which is left empty.
        presenter = activityComponent().provideIntroViewPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_intro);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        pageIndicatorView.setAnimationType(com.rd.pageindicatorview.view.animation.AnimationType.NONE);
        // These white and grey dot colors are only starting values; applyBranding replaces both
        // with branding colors.
        pageIndicatorView.setSelectedColor(android.support.v4.content.ContextCompat.getColor(this, R.color.white));
        pageIndicatorView.setUnselectedColor(android.support.v4.content.ContextCompat.getColor(this, R.color.grey));
        pageIndicatorView.setRadius(4);
        setStatusBar();
        // The taylor branch uses two pages and also calls setSwipeEnabled(false); any other result
        // gives three pages.
        int countOfPages;
        // The build flavor decides the number of intro pages
        if ("Boveda".equalsIgnoreCase("taylor")) {
            pager.setSwipeEnabled(false);
            countOfPages = 2;
        } else {
            countOfPages = 3;
        }
        pageIndicatorView.setCount(countOfPages);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), countOfPages);
        // The field may still be null here; applyBranding later sets the configuration on this
        // same adapter.
        adapter.setBrandingConfiguration(introViewBrandingConfiguration);
        pager.setAdapter(adapter);
        pager.setDurationOfScroll(400);
    }

    @Override
    public void initListener() {
        // Registering the activity is what makes onPageSelected run when the page changes.
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void applyBranding(IntroViewBrandingConfiguration brandingConfiguration) {
        // The cast on the next line assumes initView has already set a ViewPagerAdapter on the
        // pager; without one it fails.
        introViewBrandingConfiguration = brandingConfiguration;
        ((ViewPagerAdapter) pager.getAdapter()).setBrandingConfiguration(brandingConfiguration);
        brandingConfiguration.getSingUpButtonMapper().applyBranding(btn_next);
        brandingConfiguration.getLoginButtonMapper().applyBranding(btn_login);
        brandingConfiguration.getImageViewMapper().applyBranding(iv_intro_logo);
        brandingConfiguration.getRelativeLayoutMapper().applyBranding(rl_content);
        // Color.parseColor throws IllegalArgumentException for a value it cannot parse, so each
        // branding color used here must be a valid color string.
        pager.setBackgroundColor(Color.parseColor(brandingConfiguration.getColorByName(BrandingStrings.USER_INTERFACE_COLOR_PRIMARY).value));
        pageIndicatorView.setSelectedColor(Color.parseColor(brandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_PAGER_SELECTED_COLOR).value));
        pageIndicatorView.setUnselectedColor(Color.parseColor(brandingConfiguration.getColor(BrandingStrings.USER_INTERFACE_PAGER_UNSELECTED_COLOR).value));
        // The taylor branch also styles the title and description and brands btn_next a second
        // time, replacing the sign-up styling applied above.
        if ("Boveda".equalsIgnoreCase("taylor")) {
            brandingConfiguration.getTopTitleTextMapper().applyBranding(tv_title);
            brandingConfiguration.getDescriptionTextMapper().applyBranding(tv_description);
            brandingConfiguration.getNextButtonMapper().applyBranding(btn_next);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The dot follows every selected page; only the arrows and texts below depend on the
        // flavor check.
        pageIndicatorView.setSelection(position);
        // In the safeandsound case the arrows hide at the ends: page 0 shows only right, page 1
        // both, page 2 only left; other positions leave them as they were.
        if ("Boveda".equalsIgnoreCase("safeandsound"))
            switch (position) {
                case 0:
                    right.setVisibility(View.VISIBLE);
                    left.setVisibility(View.GONE);
                    break;
                case 1:
                    right.setVisibility(View.VISIBLE);
                    left.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    right.setVisibility(View.GONE);
                    left.setVisibility(View.VISIBLE);
                    break;
            }
        else if ("Boveda".equalsIgnoreCase("taylor")) {
            // The taylor case never shows the right arrow: page 0 hides both arrows, page 1 shows
            // left, and each page sets its own title and description text.
            switch (position) {
                case 0:
                    right.setVisibility(View.GONE);
                    left.setVisibility(View.GONE);
                    tv_title.setText(R.string.taylor_intro_title_first);
                    tv_description.setText(R.string.taylor_intro_description_first);
                    break;
                case 1:
                    right.setVisibility(View.GONE);
                    left.setVisibility(View.VISIBLE);
                    tv_title.setText(R.string.taylor_intro_title_second);
                    tv_description.setText(R.string.taylor_intro_description_second);
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick({R.id.right, R.id.left})
    public void onClick(View view) {
        // Any view other than left, which here means right, scrolls forward.
        if (view.getId() == R.id.left) {
            pager.arrowScroll(View.FOCUS_LEFT);
        } else {
            pager.arrowScroll(View.FOCUS_RIGHT);
        }
    }

    @OnClick(R.id.btn_next)
    protected void onNextClick(View view) {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // On page 0 of the taylor flow the button only advances the pager and stays in this
        // activity; on later pages it opens login with no extras.
        if ("Boveda".equalsIgnoreCase("taylor")) {
            if (pager.getCurrentItem() == 0) {
                pager.arrowScroll(View.FOCUS_RIGHT);
                return;
            }
        } else {
            // Outside the taylor flow the login screen is opened with a requestCode extra of 89.
            intent.putExtra("requestCode", 89);
        }
        startActivity(intent);
        finishActivity();
    }

    @OnClick(R.id.btn_login)
    protected void onLogin() {
        // Unlike onNextClick, this path opens login with no requestCode extra.
        openActivity(LoginActivity.class);
        finishActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // TextUtils.isEmpty is true for null or empty text, so a result without an Intent,
                // or missing either extra, is ignored.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("EMAIL"))
                        && !TextUtils.isEmpty(data.getStringExtra("PASSWORD"))) {
                    presenter.login(data.getStringExtra("EMAIL"),
                            data.getStringExtra("PASSWORD"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void openMyInstrumentActivity() {
        // Called by the presenter after a successful login; leaves the intro for the instruments
        // screen.
        finishAndOpenActivity(MyInstrumentActivity.class);
    }
}
