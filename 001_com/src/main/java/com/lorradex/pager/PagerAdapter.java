/*
 * Base class for a paging adapter that notifies two kinds of listeners: the single observer set
 * through setObserver, and any observers registered with the DataSetObservable. Subclasses must
 * provide getCount and isViewFromObject. They must also override instantiateItem and destroyItem,
 * or their deprecated View variants, because the defaults throw. The other methods return fixed
 * defaults.
 */
package com.lorradex.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.meta.Metadata;

@Metadata(value = {0, 1, 656, 20})
public abstract class PagerAdapter {
    public DataSetObserver observer;
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object obj);

    public float getPageWidth(int i) {
        return 1f;
    }

    public void notifyDataSetChanged() {
        // The lock pairs with the one in setObserver so the field is read consistently; the
        // observable is notified only after the lock is released.
        synchronized (this) {
            DataSetObserver observer = this.observer;
            if (observer != null) {
                observer.onChanged();
            }
        }
        this.observable.notifyChanged();
    }

    public int getItemPosition(Object obj) {
        return -1;
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The default path calls the deprecated View variant, which throws
        // UnsupportedOperationException unless a subclass overrides one of the two methods.
        return instantiateItemView(viewGroup, i);
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        destroyItemView(viewGroup, i, obj);
    }

    @Deprecated
    public Object instantiateItemView(View view, int i) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    @Deprecated
    public void destroyItemView(View view, int i, Object obj) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    // Returns null by default, meaning the adapter saves no state.
    public Parcelable saveState() {
        return null;
    }

    public void setObserver(DataSetObserver dataSetObserver) {
        synchronized (this) {
            this.observer = dataSetObserver;
        }
    }
}
