package com.almero.humiditrak.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List of T. Subclasses build the rows in getView and may sort or filter in
 * setData after calling super.
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> datas = new ArrayList<>();

    public CustomBaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Keeps the caller's list. Callers call notifyDataSetChanged themselves.
     */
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
    public T getItem(int position) {
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row layout into parent's layout params without attaching it.
     */
    protected View getItemView(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
    }
}
