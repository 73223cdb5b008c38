/*
 * Intro page with three rows, each made of an icon, a title and a description, whose content
 * depends on the position stored in its arguments. newInstance stores the position and the
 * branding configuration. The base class's onCreateView inflates the page, binds the nine views
 * and brands them. onViewCreated then loads the icons through Picasso and sets the strings. Titles
 * and descriptions are styled by two separate text mappers from the configuration.
 */
package com.almero.humiditrak.ui.intro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.almero.humiditrak.R;
import com.almero.humiditrak.ui.intro.IntroViewBrandingConfiguration;
import com.squareup.picasso.Picasso;

public class TaylorIntroFragment extends BaseIntroFragment {

    @Bind(R.id.icon_1)
    protected ImageView icon_1;

    @Bind(R.id.icon_2)
    protected ImageView icon_2;

    @Bind(R.id.icon_3)
    protected ImageView icon_3;

    @Bind(R.id.tv_title_1)
    protected TextView tv_title_1;

    @Bind(R.id.tv_title_2)
    protected TextView tv_title_2;

    @Bind(R.id.tv_title_3)
    protected TextView tv_title_3;

    @Bind(R.id.tv_description_1)
    protected TextView tv_description_1;

    @Bind(R.id.tv_description_2)
    protected TextView tv_description_2;

    @Bind(R.id.tv_description_3)
    protected TextView tv_description_3;

    /**
     * Built the same way as the SAS factory: the position goes into the arguments Bundle and the
     * configuration into a field.
     */
    public static TaylorIntroFragment newInstance(int position, IntroViewBrandingConfiguration configuration) {
        Bundle args = new Bundle();
        TaylorIntroFragment taylorIntroFragment = new TaylorIntroFragment();
        args.putInt(POSITION_KEY, position);
        taylorIntroFragment.setBrandingConfiguration(configuration);
        taylorIntroFragment.setArguments(args);
        return taylorIntroFragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taylor_intro_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Picasso picasso = Picasso.with(getActivity());

        // Only positions 0 and 1 are handled. For any other value, such as 2, no icon or text is
        // set, and the views keep whatever the layout inflates with.
        switch (getArguments().getInt(POSITION_KEY)) {
            case 0:
                // Only this first icon is resized to d40 on both sides and center-cropped. All the
                // other icons load at their own size.
                picasso.load(R.mipmap.play_taylor_onboarding).resizeDimen(R.dimen.d40, R.dimen.d40).centerCrop().into(icon_1);
                picasso.load(R.mipmap.question_taylor_onboarding).into(icon_2);
                picasso.load(R.mipmap.common_taylor_onboarding).into(icon_3);

                tv_title_1.setText(R.string.taylor_intro_title_0_1);
                tv_title_2.setText(R.string.taylor_intro_title_0_2);
                tv_title_3.setText(R.string.taylor_intro_title_0_3);

                tv_description_1.setText(R.string.taylor_intro_description_0_1);
                tv_description_2.setText(R.string.taylor_intro_description_0_2);
                tv_description_3.setText(R.string.taylor_intro_description_0_3);
                break;
            case 1:
                picasso.load(R.mipmap.temp_taylor_icon).into(icon_1);
                picasso.load(R.mipmap.battery_taylor_icon).into(icon_2);
                picasso.load(R.mipmap.impact_taylor_icon).into(icon_3);

                tv_title_1.setText(R.string.taylor_intro_title_1_1);
                tv_title_2.setText(R.string.taylor_intro_title_1_2);
                tv_title_3.setText(R.string.taylor_intro_title_1_3);

                tv_description_1.setText(R.string.taylor_intro_description_1_1);
                tv_description_2.setText(R.string.taylor_intro_description_1_2);
                tv_description_3.setText(R.string.taylor_intro_description_1_3);
                break;
        }
    }

    /**
     * Runs from onCreateView after binding, so all nine fields are set. A null configuration
     * leaves the layout's own styling. The icons are not branded here, only the six text views.
     */
    public void applyBranding(IntroViewBrandingConfiguration brandingConfiguration) {
        if (brandingConfiguration != null) {
            brandingConfiguration.getTitleTextMapper().applyBranding(tv_title_1);
            brandingConfiguration.getTitleTextMapper().applyBranding(tv_title_2);
            brandingConfiguration.getTitleTextMapper().applyBranding(tv_title_3);

            brandingConfiguration.getPagerTextMapper().applyBranding(tv_description_1);
            brandingConfiguration.getPagerTextMapper().applyBranding(tv_description_2);
            brandingConfiguration.getPagerTextMapper().applyBranding(tv_description_3);
        }
    }
}
