// Stand-in for androidx.databinding.ObservableArrayList (databinding-runtime).
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

/** An ArrayList that reports add/addAll/remove/clear/set to its ObservableList callbacks. */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private static final int CHANGED = 1, INSERTED = 2, REMOVED = 3;
    private static final CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]> NOTIFIER =
            new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]>() {
                @Override
                @SuppressWarnings("unchecked")
                public void onNotifyCallback(OnListChangedCallback callback, ObservableList sender, int type, int[] range) {
                    if (type == CHANGED) {
                        callback.onItemRangeChanged(sender, range[0], range[1]);
                    } else if (type == INSERTED) {
                        callback.onItemRangeInserted(sender, range[0], range[1]);
                    } else {
                        callback.onItemRangeRemoved(sender, range[0], range[1]);
                    }
                }
            };
    private transient CallbackRegistry<OnListChangedCallback, ObservableList, int[]> mListeners;

    @Override
    public synchronized void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (mListeners == null) {
            mListeners = new CallbackRegistry<>(NOTIFIER);
        }
        mListeners.add(callback);
    }

    @Override
    public synchronized void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (mListeners != null) {
            mListeners.remove(callback);
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        fire(INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        fire(INSERTED, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) {
            fire(INSERTED, oldSize, size() - oldSize);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            fire(INSERTED, index, collection.size());
        }
        return added;
    }

    /**
     * Unlike the library class, which also overrides removeRange, this stub leaves it to
     * ArrayList, so a range removed that way (as by subList(...).clear()) reaches no callback.
     */
    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) {
            fire(REMOVED, 0, oldSize);
        }
    }

    @Override
    public T remove(int index) {
        T val = super.remove(index);
        fire(REMOVED, index, 1);
        return val;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T object) {
        T val = super.set(index, object);
        fire(CHANGED, index, 1);
        return val;
    }

    private void fire(int type, int start, int count) {
        CallbackRegistry<OnListChangedCallback, ObservableList, int[]> listeners;
        synchronized (this) {
            listeners = mListeners;
        }
        if (listeners != null) {
            listeners.notifyCallbacks(this, type, new int[]{start, count});
        }
    }
}
