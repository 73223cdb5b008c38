/*
 * Intro page that shows one picture and one line of text, chosen by the position stored in its
 * arguments, with the picture loaded through Picasso. When a branding configuration is present, it
 * restyles the text and image during onCreateView, before onViewCreated fills in their content.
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
import com.squareup.picasso.RequestCreator;

public class SASIntroFragment extends BaseIntroFragment {

    @Bind(R.id.text)
    protected TextView text;

    @Bind(R.id.image)
    protected ImageView num;

    /**
     * Only the position goes into the arguments Bundle; the configuration is kept in a plain field
     * on the instance.
     */
    public static SASIntroFragment newInstance(int position, IntroViewBrandingConfiguration configuration) {
        Bundle args = new Bundle();
        SASIntroFragment sasIntroFragment = new SASIntroFragment();
        sasIntroFragment.setBrandingConfiguration(configuration);
        args.putInt(POSITION_KEY, position);
        sasIntroFragment.setArguments(args);
        return sasIntroFragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the layout params of the container are not applied to the
        // root.
        return inflater.inflate(R.layout.page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RequestCreator request;
        Picasso picasso = Picasso.with(getActivity());
        // Positions 0 to 2 each pick a page. Any other value, such as 5, falls back to the
        // position 0 picture and text.
        switch (getArguments().getInt(POSITION_KEY)) {
            case 0:
                request = picasso.load(R.mipmap.guitar);
                text.setText(R.string.safe_sound_helps_protect_what_you_love);
                break;
            case 1:
                request = picasso.load(R.mipmap.edu);
                text.setText(R.string.page_2);
                break;
            case 2:
                request = picasso.load(R.mipmap.brands);
                text.setText(R.string.page_3);
                break;
            default:
                request = picasso.load(R.mipmap.guitar);
                text.setText(R.string.safe_sound_helps_protect_what_you_love);
                break;
        }
        // request is assigned on every branch, including default, so it is never null here.
        request.into(num);
    }

    public void applyBranding(IntroViewBrandingConfiguration brandingConfiguration) {
        if (brandingConfiguration != null) {
            brandingConfiguration.getPagerTextMapper().applyBranding(text);
            brandingConfiguration.getImageViewMapper().applyBranding(num);

        }
    }
}
