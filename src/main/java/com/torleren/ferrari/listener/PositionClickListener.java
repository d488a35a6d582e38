package com.torleren.ferrari.listener;

import android.view.View;

/**
 * The position is fixed at construction, so a view whose position changes needs a new listener.
 */
public final class PositionClickListener implements View.OnClickListener {
    final Callback callback;
    final int position;

    public PositionClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }

    public interface Callback {
        void onItemClick(int position, View v);
    }
}
