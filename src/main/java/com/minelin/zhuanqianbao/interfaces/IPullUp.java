/*
 * Contract for a pull-up view: a scroll-top check, button movement by a y offset, height bounds
 * and a point list.
 */
package com.minelin.zhuanqianbao.interfaces;

import android.graphics.Point;

import java.util.List;

public interface IPullUp {

    boolean isCurrentViewScrolledTop();

    void moveBtn(float yDiff);

    int getMaxTopHeight();

    int getMinTopHeight();

    List<Point> getOrilist();
}
