/*
 * A Gallery that moves one card per fling and, while a touch is in progress, decides whether the
 * drag is horizontal enough to take the gesture away from its child views. onInterceptTouchEvent
 * records the down point and keeps a three-value swipe state. A vertical move past the slop gives
 * the gesture up to the children, and a horizontal one claims it. onFling turns any fling into a
 * single DPAD left or right key press, so the gallery steps exactly one item instead of coasting.
 */
package com.cmcc.iot.barcode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 *
 * 启用滑动翻航效果
 *
 */
public class CardGallery extends Gallery {

    // 滑动判定阈值（像素），位移低于此值忽略
    private int slopPx = 0;

    // 横向滑动状态
    private int swipeState = 0;

    // 默认不进行横向滑动
    private final static int SWIPE_IDLE = 0;

    // 放弃横向滑动
    private final static int SWIPE_GIVEUP = 1;

    // 横向滑动
    private final static int SWIPE_ACTIVE = 2;

    // 按下点横坐标
    private float downX = 0;

    // 按下点纵坐标
    private float downY = 0;

    public CardGallery(Context context, AttributeSet d) {
        super(context, d);
        initSlop(context);
    }

    public CardGallery(Context context) {
        super(context);
        initSlop(context);
    }

    public CardGallery(Context context, AttributeSet d, int rsc) {
        super(context, d, rsc);
        initSlop(context);
    }

    /**
     * 按屏幕密度初始化滑动判定阈值
     *
     * @param context
     */
    private void initSlop(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Converts 20 dp to whole pixels, rounding to nearest; for example, density 2.0 gives
        // 40.5, which truncates to 40 px.
        slopPx = (int) (20.0f * density + 0.5f);
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float v, float v1) {
        // A fling whose end x is right of its start x sends DPAD_LEFT, otherwise DPAD_RIGHT;
        // returning true consumes the fling so the Gallery's own momentum scroll never runs.
        onKeyDown(event2.getX() > event1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean ret = false;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // 记录初始按下点
                downX = event.getX();
                downY = event.getY();
                // 默认不进行横向滑动状态
                swipeState = SWIPE_IDLE;
                // The Gallery itself sees the down event so its own touch tracking has the
                // gesture's start even if a child keeps the rest.
                super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:


                // 确认是否进行横向滑动
                if (swipeState != SWIPE_GIVEUP) {


                    // 当前移动点
                    float curX = event.getX();
                    float curY = event.getY();

                    // 横向计算距离
                    float dx = curX - downX;

                    // 纵向计算距离
                    float dy = curY - downY;

                    // 如果纵向位移量大于基准值，进行纵向滑动处理
                    if (Math.abs(dy) > slopPx) {
                        // The vertical test runs first, so a diagonal move past the slop on both
                        // axes is given up; SWIPE_GIVEUP then holds until the next ACTION_DOWN
                        // resets it.
                        swipeState = SWIPE_GIVEUP;
                        break;
                    }

                    // 当横向位移量大于基准值，进行横向滑动处理
                    if (Math.abs(dx) > slopPx) {
                        swipeState = SWIPE_ACTIVE;
                        // Returning true takes the event stream from the children, and later
                        // events for this gesture go to this view's onTouchEvent.
                        ret = true;
                    }
                }
                break;

            // 抬起或取消事件
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel are forwarded so the Gallery can finish or reset its touch
                // tracking when a child kept the gesture.
                super.onTouchEvent(event);
                break;
        }

        return ret;
    }

}
