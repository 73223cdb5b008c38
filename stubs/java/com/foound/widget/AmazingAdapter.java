/*
 * Stand-in for the AmazingListView library (not served by Maven Central): a sectioned list
 * adapter. Subclasses build the rows ({@link #getAmazingView}) and say where the sections are;
 * this class tells each row whether it starts a section ({@link #bindSectionHeader}) and, as the
 * list scrolls, has the {@link AmazingListView} keep its pinned header in step.
 */
package com.foound.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class AmazingAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {

    static final int PINNED_HEADER_GONE = 0;
    static final int PINNED_HEADER_VISIBLE = 1;
    static final int PINNED_HEADER_PUSHED_UP = 2;

    /**
     * The state of the pinned header when the given row is the first one shown: gone for no row,
     * pushed up when the row is the last of its section, visible otherwise.
     */
    int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = getAmazingView(position, convertView, parent);
        int section = getSectionForPosition(position);
        bindSectionHeader(row, position, getPositionForSection(section) == position);
        return row;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof AmazingListView) {
            AmazingListView listView = (AmazingListView) view;
            listView.configureHeaderView(firstVisibleItem - listView.getHeaderViewsCount());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Loading of further pages; this list never asks for them by itself.
     */
    protected abstract void onNextPageRequested(int page);

    /**
     * @param displaySectionHeader true when the row is the first of its section
     */
    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    /**
     * Fills the pinned header for the section of the given row.
     *
     * @param alpha 255 while fully shown, less while the next section pushes it out
     */
    public abstract void configurePinnedHeader(View header, int position, int alpha);
}
