/*
 * Base for RecyclerView item holders: ButterKnife binds the annotated view fields at construction,
 * and subclasses fill them in bind().
 */
package com.almero.humiditrak.ui.my_instruments.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    abstract void bind();

}
