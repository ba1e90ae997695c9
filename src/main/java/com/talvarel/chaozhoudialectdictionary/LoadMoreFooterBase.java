/*
 * Holds the captions a load-more footer shows while loading, at the end and before a pull;
 * subclasses build the view and redraw it for each state.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreFooterBase {
    /**
     * 正在加载文案
     */
    public CharSequence loadingText;
    /**
     * 加载完成文案
     */
    public CharSequence endText;
    /**
     * 上拉加载更多文案
     */
    public CharSequence pullText;

    public abstract View createView(ViewGroup parent);

    public abstract void bindView(View v, int state);
}
