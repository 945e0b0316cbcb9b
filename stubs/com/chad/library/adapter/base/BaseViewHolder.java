// Replacement for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder (a utility library no
// registry serves): a ViewHolder with setters that address child views by id.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = itemView.findViewById(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = itemView.findViewById(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }
}
