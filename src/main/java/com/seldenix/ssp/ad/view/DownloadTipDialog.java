/*
 * Shows a download prompt by filling the base dialog's content area with its own inflated view,
 * which displays a caller-supplied text set through setContentStr before the dialog is created.
 */
package com.seldenix.ssp.ad.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldenix.ssp.ad.R;

public class DownloadTipDialog extends BaseDialog {
    private TextView mContentTv = null;
    private String mContentStr = null;

    public DownloadTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, since mContentLayout is only found by the base onCreate.
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_nmssp_download_dialog, null, false);
        mContentTv = view.findViewById(R.id.tv_download_file_name);
        if (mContentTv != null && !TextUtils.isEmpty(mContentStr)) {
            mContentTv.setText(mContentStr);
        }
        if (mContentLayout != null) {
            // Cleared first so the inflated view is the frame's only child.
            mContentLayout.removeAllViews();
            mContentLayout.addView(view);
        }
    }

    public void setContentStr(String contentStr) {
        this.mContentStr = contentStr;
    }
}
