package com.almero.humiditrak.ui.adapter;

import android.content.Context;

import com.foound.widget.AmazingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sectioned list adapter over a List of T. Subclasses supply the sections, the pinned header and
 * the rows; this class keeps the data.
 */
public abstract class CustomAmazingAdapter<T> extends AmazingAdapter {

    private Context mContext;

    protected List<T> datas = new ArrayList<>();

    public CustomAmazingAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return datas;
    }

    public void setData(List<T> datas) {
        this.datas = datas;
    }

    public T getItemData(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
