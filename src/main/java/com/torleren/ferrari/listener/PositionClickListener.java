package com.torleren.ferrari.listener;

import android.view.View;

/**
 * Reports a click together with a source id: the id of the clicked view within its binding, fixed
 * at construction. It is never a list position.
 */
public final class PositionClickListener implements View.OnClickListener {
    final Callback callback;
    final int sourceId;

    public PositionClickListener(Callback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(sourceId, view);
    }

    public interface Callback {
        void onItemClick(int sourceId, View v);
    }
}
