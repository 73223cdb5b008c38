/*
 * Stand-in for the Freshdesk Hotline support-chat SDK (not served by Maven Central): which
 * conversation channels to show.
 */
package com.freshdesk.hotline;

import java.util.ArrayList;
import java.util.List;

public class ConversationOptions {

    private final List<String> mTags = new ArrayList<>();
    private String mFilteredViewTitle;

    public ConversationOptions filterByTags(List<String> tags, String filteredViewTitle) {
        mTags.clear();
        mTags.addAll(tags);
        mFilteredViewTitle = filteredViewTitle;
        return this;
    }
}
