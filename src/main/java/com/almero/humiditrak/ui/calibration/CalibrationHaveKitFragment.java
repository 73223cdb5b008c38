/*
 * Lets the user choose one-point or two-point calibration, buy a kit in a Custom Tab, or open a
 * help article. Each calibration button first checks through CalibrationUtil.canCalibrate whether
 * the container's device can start. It shows a dialog for the disconnected and unlinked cases.
 * Otherwise it stores the chosen type, 1 or 2, on the presenter before asking for the next step.
 * The container is resolved in initView from AppConfig.selectedIdentifier.
 */
package com.almero.humiditrak.ui.calibration;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ralrovo.Container;
import ralrovo.Log;
import ralrovo.SystemManager;
import ralrovo.User;

import butterknife.Bind;
import butterknife.OnClick;

import com.almero.humiditrak.R;
import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.ui.base.BaseFragment;
import com.almero.humiditrak.ui.custom.BSCalibrationButton;
import com.almero.humiditrak.ui.custom.BSKerningTextView;
import com.almero.humiditrak.utils.Calibration.CalibrationUtil;

public class CalibrationHaveKitFragment extends BaseFragment implements ICalibrationFragment {

    @Bind(R.id.btn_one_point)
    protected BSCalibrationButton btn_one_point;

    @Bind(R.id.btn_two_point)
    protected BSCalibrationButton btn_two_point;

    @Bind(R.id.btn_buy_one)
    protected BSCalibrationButton btn_buy_one;

    @Bind(R.id.iv_timeline)
    protected ImageView iv_timeline;

    @Bind(R.id.tv_learn_more)
    protected BSKerningTextView tv_learn_more;

    @Bind(R.id.tv_status)
    protected BSKerningTextView tv_status;


    private Container mContainer;
    private ICalibrationPresenter presenter;

    public static CalibrationHaveKitFragment newInstance() {

        return new CalibrationHaveKitFragment();
    }

    // region BaseFragment Life Cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = applicationComponent().provideCalibrationPresenter();
        super.onCreate(savedInstanceState);
    }
    // endregion BaseFragment Life Cycle

    // region ICalibrationFragment Implementation
    @Override
    public int getCalibrationFragmentStateCode() {
        // Fixed state code for this screen, distinct from 7 and 10 in the complete and error
        // fragments.
        return 2;
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calibration_have_kit, container, false);
    }

    @Override
    public void initView() {
        for (Container container : SystemManager.shared().getContainerManager().getContainers())
        {
            if (AppConfig.selectedIdentifier.equals(container.getIdentifier())) {
                mContainer = container;
                break;
            }
        }
        // Unlike the other screens, initView does not return here. The status text and hidden
        // timeline are still set, and the calibration buttons later do nothing because their
        // handlers return on a null container.
        if(mContainer == null) {
            showCustomShortToast("Error loading container");
        }

        TextView tvStatus = (TextView) getActivity().findViewById(R.id.tv_status);
        tvStatus.setText(R.string.calibration_kit_ready);

        // INVISIBLE hides the timeline but keeps its space in the layout.
        iv_timeline.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initPresenter() {
        presenter.updateFragment(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDialogCancel() {

    }

    /**
     * Left empty; the button handlers show the disconnect dialog through CalibrationUtil instead.
     */
    @Override
    public void showBLEDisconnected() {

    }

    @Override
    public void applyBranding(CalibrationBrandingConfiguration configuration) {
        try {
            configuration.getCalibrationButtonMapper().applyBranding(btn_one_point);
            configuration.getCalibrationButtonMapper().applyBranding(btn_two_point);
            configuration.getCalibrationButtonMapper().applyBranding(btn_buy_one);
            configuration.getLearnMoreMapper().applyBranding(tv_learn_more);
            configuration.getHaveKitHeaderMapper().applyBranding(tv_status);
            // The timeline gets a multiply color filter from a color resource. It sits inside the
            // same try, so a failure in any mapper above skips it too.
            iv_timeline.setColorFilter(ContextCompat.getColor(getActivity(), R.color.boveda_blue), PorterDuff.Mode.MULTIPLY);
        } catch (Exception ex) {
            Log.BSLog("Error applying branding", ex);
        }
    }

    @Override
    public void clearInputFieldFocus() {

    }

    @OnClick(R.id.tv_learn_more)
    protected void onLearnMore(View view)
    {
        openHotlineArticle("learnmore-cal-need");
    }

    @OnClick(R.id.btn_one_point)
    protected void onOnePointClicked(View view)
    {
        // Without a container there is no device to check, so the tap is ignored.
        if (mContainer == null) return;
        CalibrationUtil.CalibrationCanStartStatus canStart = CalibrationUtil.canCalibrate(mContainer.getDevice());
        // Only SENSOR_DISCONNECTED and NO_LINKED_SENSOR block the start; every other status falls
        // to default and proceeds.
        switch(canStart)
        {
            case SENSOR_DISCONNECTED: CalibrationUtil.showBLEDisconnected(getActivity()); break;
            case NO_LINKED_SENSOR: CalibrationUtil.showNoLinkedSensor(getActivity()); break;
            default:
                // The type is set before showNextStep so the later steps can read it;
                // CalibrationCompleteFragment treats 1 as one-point.
                presenter.setCalibrationType(1);
                presenter.showNextStep();
                break;
        }
    }

    @OnClick(R.id.btn_two_point)
    protected void onTwoPointClicked(View view)
    {
        if (mContainer == null) return;
        CalibrationUtil.CalibrationCanStartStatus canStart = CalibrationUtil.canCalibrate(mContainer.getDevice());
        switch(canStart)
        {
            case SENSOR_DISCONNECTED: CalibrationUtil.showBLEDisconnected(getActivity()); break;
            case NO_LINKED_SENSOR: CalibrationUtil.showNoLinkedSensor(getActivity()); break;
            default:
                // Same checks as the one-point handler, storing type 2 instead.
                presenter.setCalibrationType(2);
                presenter.showNextStep();
                break;
        }
    }

    @OnClick(R.id.btn_buy_one)
    protected void onBuyOneClicked(View view)
    {
        // The link is built by getUrl and opened in a Custom Tab with a toolbar color from
        // resources.
        String url = getUrl();
        CustomTabsIntent.Builder chromeBuilder = new CustomTabsIntent.Builder();
        chromeBuilder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.boveda_brown));
        CustomTabsIntent chromeIntent = chromeBuilder.build();
        chromeIntent.launchUrl(getActivity(), Uri.parse(url));
    }

    public String getUrl() {
        // The user returned here must be non-null, since its tokens are read directly.
        User user = SystemManager.shared().getCloud().getUser();
        String url = "https://shop.example/store/tobacco/calibration/";
        String separator = "?";
        //if we need to append token
        if (user.getExternalTokens() != null) {
            // With tokens, the key and the username are URL-encoded, with '@' in the username left
            // unescaped. The separator becomes '&' because a query has already started.
            url = String.format("%s?api_token=%s&api_token_user_email=%s", url, Uri.encode(user.getExternalTokens().getBovedaKey()), Uri.encode(user.getUsername(), "@"));
            separator = "&";
        }
        return url + separator + "code=BLU";
    }
    // endregion ICalibrationFragment Implementation
}
