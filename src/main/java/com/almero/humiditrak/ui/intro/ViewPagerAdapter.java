/*
 * Supplies the intro pager's fragments, one per position up to a count fixed at construction.
 * getItem picks the fragment class by a flavor check and passes it the position and the branding
 * configuration held at that moment.
 */
package com.almero.humiditrak.ui.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.almero.humiditrak.ui.intro.fragments.SASIntroFragment;
import com.almero.humiditrak.ui.intro.fragments.TaylorIntroFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private int num_pages;
    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet, so a
     * configuration set later reaches only fragments created after it.
     */
    private IntroViewBrandingConfiguration mBrandingConfiguration = null;

    ViewPagerAdapter(FragmentManager fm, int num_pages) {
        super(fm);
        this.num_pages = num_pages;
    }

    @Override
    public Fragment getItem(int position) {
        if("Boveda".equalsIgnoreCase("taylor"))
            return TaylorIntroFragment.newInstance(position, mBrandingConfiguration);
         else
            return SASIntroFragment.newInstance(position, mBrandingConfiguration);
    }

    @Override
    public int getCount() {
        return num_pages;
    }

    public void setBrandingConfiguration(IntroViewBrandingConfiguration brandingConfiguration) {
        mBrandingConfiguration = brandingConfiguration;
    }
}
