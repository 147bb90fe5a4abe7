/*
 * Clips the image to a rounded rectangle spanning the whole view, rebuilt on every draw from the
 * current size and radius. The radius starts at 8 dp in pixels and, being public, takes effect on
 * the next draw.
 */
package com.seldenix.ssp.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.seldenix.ssp.ad.utils.DensityUtil;

/**
 * 圆角图片：绘制前按圆角矩形裁剪
 */
public class RoundedImageView extends ImageView {
    public float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtil.dip2px(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused across draws, so it is reset before each rebuild.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
