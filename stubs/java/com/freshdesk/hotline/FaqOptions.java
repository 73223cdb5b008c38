/*
 * Stand-in for the Freshdesk Hotline support-chat SDK (not served by Maven Central): how the FAQ
 * screen is laid out and which categories or articles it shows.
 */
package com.freshdesk.hotline;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing reads these options back in this stub, whereas the SDK builds its FAQ screen from them.
 */
public class FaqOptions {

    public enum FilterType {
        ARTICLE,
        CATEGORY
    }

    private boolean mShowFaqCategoriesAsGrid = true;
    private boolean mShowContactUsOnAppBar;
    private boolean mShowContactUsOnFaqScreens;
    private boolean mShowContactUsOnFaqNotHelpful;
    private final List<String> mTags = new ArrayList<>();
    private String mFilteredViewTitle;
    private FilterType mFilterType;

    public FaqOptions showFaqCategoriesAsGrid(boolean show) {
        mShowFaqCategoriesAsGrid = show;
        return this;
    }

    public FaqOptions showContactUsOnAppBar(boolean show) {
        mShowContactUsOnAppBar = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean show) {
        mShowContactUsOnFaqScreens = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean show) {
        mShowContactUsOnFaqNotHelpful = show;
        return this;
    }

    public FaqOptions filterByTags(List<String> tags, String filteredViewTitle, FilterType filterType) {
        mTags.clear();
        mTags.addAll(tags);
        mFilteredViewTitle = filteredViewTitle;
        mFilterType = filterType;
        return this;
    }
}
