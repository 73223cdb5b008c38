/*
 * Template for intro pager pages. onCreateView asks the subclass to build its view, binds the
 * annotated fields to that view with ButterKnife, and then hands the stored branding configuration
 * to the subclass. The configuration has to be set before the view is created, or applyBranding
 * receives null.
 */
package com.almero.humiditrak.ui.intro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.almero.humiditrak.ui.intro.IntroViewBrandingConfiguration;

public abstract class BaseIntroFragment extends Fragment {

    protected static final String POSITION_KEY = "position";
    private View rootView;
    /**
     * Stays null until setBrandingConfiguration is called; the subclasses' newInstance factories
     * set it.
     */
    private IntroViewBrandingConfiguration mBrandingConfiguration = null;

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void applyBranding(IntroViewBrandingConfiguration brandingConfiguration);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The order matters: binding needs the inflated root, and the subclasses' applyBranding
        // uses the bound fields.
        rootView = initView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        applyBranding(getBrandingConfiguration());
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setBrandingConfiguration(IntroViewBrandingConfiguration configuration) {
        mBrandingConfiguration = configuration;
    }

    public IntroViewBrandingConfiguration getBrandingConfiguration() {
        return mBrandingConfiguration;
    }

}
