/*
 * Builds a full-size placeholder row for an empty or failed list. createView inflates the layout,
 * stretches it to the parent's measured size and keeps its title and icon views, so it must run
 * before bindView, which fills them from the text and iconRes fields held by FooterBase.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于显示提示信息的View
 */
public class EmptyFooter extends FooterBase {
    private TextView titleView;
    private ImageView iconView;

    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.rv_with_footer_empty_layout, parent, false);
        // Uses the parent's current measured size, so a parent that has not been measured yet
        // gives a zero-sized row.
        view.setLayoutParams(new ViewGroup.LayoutParams(parent.getMeasuredWidth(), parent.getMeasuredHeight()));
        titleView = (TextView) view.findViewById(R.id.rv_with_footer_empty_title);
        iconView = (ImageView) view.findViewById(R.id.rv_with_footer_empty_icon);
        return view;
    }

    @Override
    public void bindView(View v) {
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
        // The -1 default means no icon was set, which leaves the layout's own image in place.
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        }
    }
}
