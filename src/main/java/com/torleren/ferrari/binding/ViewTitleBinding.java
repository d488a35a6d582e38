package com.torleren.ferrari.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for a section title: a title-bar drawable beside the title text.
 */
public abstract class ViewTitleBinding extends ViewDataBinding {
    protected Drawable titleBar;
    protected String titleName;

    protected ViewTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public Drawable getTitleBar() {
        return titleBar;
    }

    public abstract void setTitleBar(Drawable titleBar);

    public String getTitleName() {
        return titleName;
    }

    public abstract void setTitleName(String titleName);
}
