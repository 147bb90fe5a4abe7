/*
 * A centered text view with 12 dp padding on all sides; it shows no text until showLoading sets
 * the loading string from resources.
 */
package com.seldenix.ssp.ad.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.utils.DensityUtil;

/**
 * LoadMoreListView 的列表尾：加载更多时显示加载中的文字
 */
public class LoadMoreFooter extends TextView {

    public LoadMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
    }

    public void showLoading() {
        setText(R.string.nm_load_more_loading);
    }
}
