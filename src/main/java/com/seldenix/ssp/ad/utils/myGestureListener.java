/*
 * Copies each touch's down point, and a tap's up point, into static fields of SAAllianceAdParams
 * in view-local and raw screen coordinates.
 */
package com.seldenix.ssp.ad.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;

/**
 * 记录触摸的按下和抬起坐标（视图内坐标和屏幕绝对坐标）到点击宏
 */
public class myGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        // The cast binds before concatenation, so 123.7f is stored as "123"; the fields are
        // static, so each touch overwrites the last one.
        SAAllianceAdParams.__LEMON__C_DOWN_X__VALUE = (int) e.getX() + "";
        SAAllianceAdParams.__LEMON__C_DOWN_Y__VALUE = (int) e.getY() + "";
        SAAllianceAdParams.__LEMON__DOWN_X_ABS__VALUE = (int) e.getRawX() + "";
        SAAllianceAdParams.__LEMON__DOWN_Y_ABS__VALUE = (int) e.getRawY() + "";
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Runs only for a plain tap, not after a scroll or long press, so in those cases the up
        // fields keep the previous tap's values.
        SAAllianceAdParams.__LEMON__C_UP_X__VALUE = (int) e.getX() + "";
        SAAllianceAdParams.__LEMON__C_UP_Y__VALUE = (int) e.getY() + "";
        SAAllianceAdParams.__LEMON__UP_X_ABS__VALUE = (int) e.getRawX() + "";
        SAAllianceAdParams.__LEMON__UP_Y_ABS__VALUE = (int) e.getRawY() + "";
        return false;
    }
}
