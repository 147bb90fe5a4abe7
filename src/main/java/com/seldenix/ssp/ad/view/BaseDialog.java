/*
 * Shows a two-button dialog whose middle area is a FrameLayout that subclasses fill. Callers set
 * button texts and click handlers through the setters, which only store them. When the dialog is
 * first created, onCreate inflates the shared layout and applies any non-empty texts. It then
 * wires both buttons so each runs its stored handler, if any, and then dismisses the dialog.
 */
package com.seldenix.ssp.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldenix.ssp.ad.R;

public class BaseDialog extends Dialog {

    /**
     * Null until onCreate runs, so subclasses must touch these views only after calling
     * super.onCreate.
     */
    public FrameLayout mContentLayout = null;
    public TextView mCancelTv = null;
    public TextView mOkTv = null;

    private String mPositiveTitle = null;
    private String mNegativeTitle = null;

    private View.OnClickListener mPositiveListener = null;
    private View.OnClickListener mNegativeListener = null;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.sa_alliance_base_dialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_nmssp_base_dialog);
        mContentLayout = findViewById(R.id.fl_dialog_content);
        mCancelTv = findViewById(R.id.tv_dialog_cancel);
        mOkTv = findViewById(R.id.tv_dialog_ok);


        // Texts are read once here, so setters called after the dialog is created do not change
        // the labels; a null or empty text keeps the layout's own label.
        if (!TextUtils.isEmpty(mNegativeTitle)) {
            mCancelTv.setText(mNegativeTitle);
        }

        if (!TextUtils.isEmpty(mPositiveTitle)) {
            mOkTv.setText(mPositiveTitle);
        }

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler field is read at click time, so a handler set after creation still
                // runs; the dialog closes afterwards even when no handler is set.
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(v);
                }
                dismiss();
            }
        });

        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void setPositiveListener(String positiveText, View.OnClickListener listener) {
        this.mPositiveTitle = positiveText;
        this.mPositiveListener = listener;
    }

    public void setPositiveListener(int stringRes, View.OnClickListener listener) {
        this.mPositiveTitle = getContext().getString(stringRes);
        this.mPositiveListener = listener;
    }

    public void setNegativeListener(String negativeText, View.OnClickListener listener) {
        this.mNegativeTitle = negativeText;
        this.mNegativeListener = listener;
    }

    public void setNegativeButton(int stringRes, View.OnClickListener listener) {
        this.mNegativeTitle = getContext().getString(stringRes);
        this.mNegativeListener = listener;
    }

}
