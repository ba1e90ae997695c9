/*
 * Draws the load-more row in one of three looks chosen by the list's state: a spinner with an
 * optional caption while loading, or an end caption with a banner ad otherwise. createView
 * inflates the row and keeps its views in fields, and bindView and the show methods change those
 * views, so createView must run before any of them. A state matching none of the three constants
 * leaves the row as it was.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LoadingFooter extends LoadMoreFooterBase {
    private ProgressBar progressBar;
    private TextView loadText;
    private TextView endView;
    /**
     * Banner inside the row; it is made visible and sent a new ad request each time an end look is
     * drawn.
     */
    private AdView adView;

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.rv_with_footer_loading, parent, false);
        progressBar = (ProgressBar) view.findViewById(R.id.rv_with_footer_loading_progress);
        endView = (TextView) view.findViewById(R.id.rv_with_footer_loading_end);
        loadText = (TextView) view.findViewById(R.id.rv_with_footer_loading_load);
        adView = (AdView) view.findViewById(R.id.adView_bottom);
        return view;
    }

    @Override
    public void bindView(View v, int state) {
        // 1: 正在加载, 0: 加载完成, 4: 上拉加载更多
        if (state == RecyclerViewWithFooter.STATE_LOADING) {
            // An empty or null caption falls back to the string resource; the end state has no
            // such fallback.
            if (TextUtils.isEmpty(loadingText)) {
                showLoading(v.getContext().getResources().
                        getString(R.string.rv_with_footer_loading));
            } else {
                showLoading(loadingText);
            }
        } else if (state == RecyclerViewWithFooter.STATE_END) {
            showEndAndAd(endText);
        } else if (state == RecyclerViewWithFooter.STATE_PULL) {
            if (TextUtils.isEmpty(pullText)) {
                showEnd(v.getContext().getResources().getString(R.string.rv_with_footer_pull_load_more));
            } else {
                showEnd(pullText);
            }
        }
    }

    /**
     * Delegates to showEndAndAd, so the pull state also reveals the ad and reloads it.
     */
    public void showEnd(CharSequence s) {
        showEndAndAd(s);
    }

    public void showLoading(CharSequence s) {
        endView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(s)) {
            loadText.setVisibility(View.VISIBLE);
            loadText.setText(s);
        } else {
            loadText.setVisibility(View.GONE);
        }
    }

    public void showEndAndAd(CharSequence s) {
        endView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadText.setVisibility(View.GONE);
        // A null or empty caption leaves whatever text endView already shows.
        if (!TextUtils.isEmpty(s)) {
            endView.setText(s);
        }
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
