/*
 * Shows a reward-video notice in the base dialog's content area, with a caller-supplied text set
 * through setContentStr before creation, and fixes that area's height.
 */
package com.seldenix.ssp.ad.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.utils.DensityUtil;

public class RewardVideoTipDialog extends BaseDialog {
    private TextView mContentTv = null;
    private String mContentStr = null;

    public RewardVideoTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_nmssp_reward_video_verify_dialog, null, false);
        mContentTv = view.findViewById(R.id.tv_nm_reward_video_tip);
        if (mContentTv != null && !TextUtils.isEmpty(mContentStr)) {
            mContentTv.setText(mContentStr);
        }
        if (mContentLayout != null) {
            // The cast assumes the frame sits in a LinearLayout in the base layout; any other
            // parent type would throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
            // 137 dp is turned into pixels for this context's display, so the area keeps the same
            // physical height across screen densities.
            layoutParams.height = DensityUtil.dip2px(getContext(), 137.0F);
            mContentLayout.setLayoutParams(layoutParams);
            mContentLayout.removeAllViews();
            mContentLayout.addView(view);
        }
    }

    public void setContentStr(String contentStr) {
        this.mContentStr = contentStr;
    }
}
