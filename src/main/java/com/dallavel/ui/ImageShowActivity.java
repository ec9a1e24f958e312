/*
 * Shows one image from the "url" extra on a full screen and lets the user drag it, pinch-zoom it
 * and double-tap it. Every size or position change rewrites the ImageView's width, height and
 * margins; no image matrix is used. onCreate fixes the screen and fit sizes. The bitmap callback
 * then records the native size and fits the image centred inside the screen, less a d20 border on
 * each side. onTouch runs a small state machine (NO, DRAG, ZOOM) and a tap counter, and hands off
 * to actionDrag, actionZoom, actionPointerUp and doubleClick, which all read and write the same
 * layout params against those shared sizes.
 */
package com.dallavel.ui;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnebex.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.utils.MobileUtils;

/**
 * 大图放大浏览Activity
 */
public class ImageShowActivity extends MActivity implements View.OnTouchListener {
    /**
     * iv, inside it, has a MarginLayoutParams, which every layout method here casts to.
     */
    @ViewInject(R.id.rl_total)
    private RelativeLayout rlTotal;
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.ib_delete)
    private ImageButton ibDelete;
    @ViewInject(R.id.ib_delete1)
    private ImageButton ibDelete1;

    protected float lastScale = 1f;
    protected float scaleOri;// 原始比例
    // 记录触摸的模式：未触摸、单点触摸、双点触摸
    private static final int NO = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Set to DRAG on the first finger down, to ZOOM only when a second finger lands far enough
     * away, and back to NO when any finger lifts; ACTION_MOVE acts only in DRAG or ZOOM.
     */
    private int mode = NO;
    /**
     * Fixed once in onCreate; every margin calculation centres or clamps against these, not
     * against the view's measured size.
     */
    private int screenW;// 屏幕宽
    private int screenH;// 屏幕高
    private int imageW;// 去掉边距后的可显示宽
    private int imageH;// 去掉边距后的可显示高
    private int oriW;// 图片原始宽
    private int oriH;// 图片原始高
    /**
     * Halfway between the fit size and the native size, for example imageW 640 and oriW 1280 give
     * 960; doubleClick compares the current width with it to choose the toggle direction.
     */
    private int midW;// 双击缩放判断用的中间宽
    private int midH;// 双击缩放判断用的中间高
    /**
     * Reset on every drag move, so each move applies only the movement since the previous event.
     */
    private PointF startPoint = new PointF();
    private PointF midPoint;
    private float startDis;
    private float d20;
    /**
     * Size at the start of the pinch; every zoom step scales from these, so scales from successive
     * moves are not multiplied together.
     */
    private int startW;
    private int startH;
    /**
     * Stamped only on the first press of a sequence, so the double-tap window runs from the first
     * finger down.
     */
    private long clickTime;// 触摸时间
    private int click;// 点击次数
    /**
     * How far past the screen edge an image larger than the screen may be dragged; equals d20.
     */
    private int border = 0;// 拖动时候的临界值
    @Override
    protected boolean isPortrait() {
        // A missing extra counts as portrait; any value other than 1 means landscape.
        return getIntent().getIntExtra("direction", 1) == 1;
    }

    /**
     * Max and min of two ints, used to pick the long and short screen sides.
     */
    private int getBigger(int one, int two){
        return one > two? one : two;
    }
    private int getSmaller(int one, int two){
        return one > two? two : one;
    }

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_show);
        String url = getIntent().getStringExtra("url");
        final boolean isPortrait = getIntent().getIntExtra("direction", 1) == 1;
                         // The direction shows exactly one of the two close buttons; both call
                         // closeActivity.
                         if(isPortrait){
                     viewShow(ibDelete);
                     viewHidden(ibDelete1);
                 }else{
                     viewShow(ibDelete1);
                     viewHidden(ibDelete);
                 }
        //获得屏幕宽高
        final int windowW = MobileUtils.getScreenWidth();
        final int windowH = MobileUtils.getScreenHeight();
        // Portrait takes the shorter window side as width and landscape the longer, so the result
        // does not depend on how the device reports its size; for example 1080x1920 in landscape
        // gives screenW 1920 and screenH 1080 minus the status bar.
        screenW = isPortrait? getSmaller(windowW,windowH): getBigger(windowW, windowH);
        screenH = (isPortrait? getBigger(windowW, windowH): getSmaller(windowW, windowH)) - MobileUtils.getStatusBarHeight(getThisActivity());
        //减去边距的宽高
        d20 = getDimension(R.dimen.d20);
        border = (int) d20;
        // Fit area is the screen less d20 on each side, for example 720 - 2*40 = 640.
        imageW = (int) (screenW - 2 * d20);
        imageH = (int) (screenH - 2 * d20);

        // 注意：图片加载后，才能获得图片的宽高
        getBitmapUtils().display(iv, url, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                oriW = bitmap.getWidth();
                oriH = bitmap.getHeight();
                midW = imageW + (oriW - imageW)/2;
                midH = imageH + (oriH - imageH)/2;
                iv.setImageBitmap(bitmap);
                //变换宽高
                int layoutW, layoutH;
                // A 1280x800 bitmap in a 640x1120 fit area has ratio 1.6 against 0.57, so width is
                // the limit: layoutW 640, and getAdjustH derives the height from the bitmap's
                // size.
                if(isW()){//oriWH全屏
                    layoutW = imageW;
                    layoutH = ViewUtils.getAdjustH(oriW, oriH, layoutW);
                }else{
                    layoutW = ViewUtils.getAdjustW(oriW, oriH, imageH);
                    layoutH = imageH;
                }
                //重新设置
                int leftMargin = (screenW - layoutW) / 2;
                int topMargin = (screenH - layoutH) / 2;
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
                mlp.width = layoutW;
                mlp.height = layoutH;
                mlp.topMargin = topMargin;
                mlp.leftMargin = leftMargin;
                iv.setLayoutParams(mlp);
            }

            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

            }
        });
        // The listener is on the container, so a gesture can start outside the image itself.
        rlTotal.setOnTouchListener(this);
    }

    /**
     * True when the bitmap is relatively wider than the fit area, so width is the limiting side;
     * every resize method branches on this.
     */
    private boolean isW() {
        float oriScale = (float) oriW / oriH;//原始比例
        float imageScale = (float) imageW / imageH;
        return oriScale > imageScale;
    }


    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // Masking removes the pointer index, so the POINTER_DOWN and POINTER_UP cases match any
        // extra finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            if(click == 0){
                clickTime = System.currentTimeMillis();
            }
            click++;
                mode = DRAG;
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The start size is stored even when the pinch is then rejected as too close.
                startDis = distance(event);
                getStartWH();
                // midPoint is the image centre at the start of the pinch, not the midpoint between
                // the fingers; that centre stays fixed while zooming. A pinch that starts closer
                // than 10 px does not zoom.
                if (startDis > 10f) {// 避免手指上有两个茧，造成的误触
                    mode = ZOOM;
                    midPoint = getMidPoint();
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = NO;
                //点击事件
                long disTime = System.currentTimeMillis() - clickTime;
                // A second press counts as a double-click only if it lifts within 300 ms of the
                // first press; the counter resets either way.
                if(click == 2){
                    if(disTime < 300) { //双击
                        doubleClick();
                    }
                    click = 0;
                }else if(click ==1 && disTime > 150){
                    click = 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch ends the gesture; the remaining finger does not
                // drag until a fresh first finger down.
                mode = NO;
                actionPointerUp();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // The int casts in the call drop each step's fractional pixels.
                    float distanceX = event.getX() - startPoint.x;
                    float distanceY = event.getY() - startPoint.y;
                    startPoint.set(event.getX(), event.getY());
                    //移动
                    actionDrag((int)distanceY, (int)distanceX);
                } else if (mode == ZOOM) {
                    // Moves with the fingers 10 px or closer are ignored and keep the last size.
                    float endDis = distance(event);// 结束距离
                    if (endDis > 10f) {
                        // For example, fingers going from 200 to 300 px apart give 1.5, applied to
                        // startW and startH.
                        float scale = endDis / startDis;// 得到缩放倍数
                        //设置缩放
                        actionZoom(scale);
                    }
                }
                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this listener for the whole
        // gesture.
        return true;
    }

    /**
     * Toggles the limiting side between the fit size and the native size, then recentres. With
     * imageW 640, oriW 1280 and midW 960: 640 goes to 1280, 1280 goes to 640, a pinched 1000 goes
     * to 1280, and a pinched 800 goes to 640.
     */
    private void doubleClick() {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        int iconW = mlp.width;
        int iconH = mlp.height;
        int layoutW, layoutH;
        if(isW()){//oriWH全屏
            //宽超出
            if(oriW > imageW){
                if (iconW > midW && iconW != oriW || iconW <= imageW) {
                    layoutW = oriW;
                } else{
                    layoutW = imageW;
                }
            }else{
                // A bitmap no larger than the fit area always returns to fit size; a double-tap
                // never enlarges it past that.
                layoutW = imageW;
            }
            layoutH = ViewUtils.getAdjustH(oriW, oriH, layoutW);
        }else{//oriWH偏长
            if(oriH > imageH){
                if (iconH > midH && iconH != oriH || iconH <= imageH) {
                    layoutH = oriH;
                } else{
                    layoutH = imageH;
                }
            }else{
                layoutH = imageH;
            }
            layoutW = ViewUtils.getAdjustW(oriW, oriH, layoutH);
        }
        //重新设置
        int leftMargin = (screenW - layoutW) / 2;
        int topMargin = (screenH - layoutH) / 2;

        mlp.width = layoutW;
        mlp.height = layoutH;
        mlp.topMargin = topMargin;
        mlp.leftMargin = leftMargin;
        // Bottom and right are derived so that margins plus size add up to the screen on each
        // axis.
        mlp.bottomMargin = screenH - mlp.topMargin - mlp.height;
        mlp.rightMargin = screenW - mlp.leftMargin - mlp.width;
        iv.setLayoutParams(mlp);
    }

    /**
     * After a pinch ends, an image smaller than the fit size on its limiting side snaps back to
     * fit and is recentred; a larger one keeps its size and position.
     */
    private void actionPointerUp() {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        int iconW = mlp.width;
        int iconH = mlp.height;
        int layoutW = 0, layoutH = 0;
        boolean adjust = false;
        if(isW()){
            //oriWH全屏
            if(iconW < imageW){
                layoutW = imageW;
                layoutH = ViewUtils.getAdjustH(oriW, oriH, layoutW);
                adjust = true;
            }
        }else{
            //oriWH偏长
            if(iconH < imageH){
                layoutH = imageH;
                layoutW = ViewUtils.getAdjustW(oriW, oriH, layoutH);
                adjust = true;
            }
        }
        if(adjust){
        //重新设置
        int leftMargin = (screenW - layoutW) / 2;
        int topMargin = (screenH - layoutH) / 2;

        mlp.width = layoutW;
        mlp.height = layoutH;
        mlp.topMargin = topMargin;
        mlp.leftMargin = leftMargin;
        mlp.bottomMargin = screenH - mlp.topMargin - mlp.height;
        mlp.rightMargin = screenW - mlp.leftMargin - mlp.width;
        iv.setLayoutParams(mlp);
        }
    }

    private void getStartWH() {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        startW = mlp.width;
        startH = mlp.height;
    }

    /**
     * Zooms around midPoint, the image centre fixed at pinch start. For example, startW 640 and
     * scale 1.5 give 960 wide; with centre x 360 the left margin is 360 - 480 = -120. The halving
     * is integer division.
     */
    private void actionZoom(float scale){
        int scaledW = (int)(startW * scale);
        int scaledH = (int)(startH * scale);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        mlp.width = scaledW;
        mlp.height = scaledH;
        float leftMargin = midPoint.x;
        float topMargin = midPoint.y;
        mlp.leftMargin = (int)(leftMargin - scaledW / 2);
        mlp.topMargin = (int)(topMargin - scaledH / 2);
        mlp.bottomMargin = screenH - mlp.topMargin - mlp.height;
        mlp.rightMargin = screenW - mlp.leftMargin - mlp.width;
        iv.setLayoutParams(mlp);
    }

    /**
     * An axis smaller than the screen is kept fully on screen. A larger one may overscroll by
     * border: with screenH 1200, scaledH 1600 and border 40, topMargin stays within -440..40.
     */
    private void actionDrag(int dy, int dx){
        //移动
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        int scaledW = mlp.width;
        int scaledH = mlp.height;
        //上下移动
        int topMargin = mlp.topMargin + dy;
        if(scaledH < screenH){
            if (topMargin < 0) {
                topMargin = 0;
            }
            if (topMargin > screenH - scaledH) {
                topMargin = screenH - scaledH;
            }
        }else{
            if(topMargin > border){
                topMargin = border;
            }
            if(topMargin < (screenH - scaledH - border)){
                topMargin = (screenH - scaledH - border);
            }
        }
        mlp.topMargin = topMargin;
        mlp.bottomMargin = screenH - mlp.topMargin - mlp.height;
        //左右
        int leftMargin = mlp.leftMargin + dx;
        if(scaledW < screenW){
            if (leftMargin < 0) {
                leftMargin = 0;
            }
            if (leftMargin > screenW - scaledW) {
                leftMargin = screenW - scaledW;
            }
        }else{
            if(leftMargin > border){
                leftMargin = border;
            }
            if(leftMargin < (screenW - scaledW - border)){
                leftMargin = (screenW - scaledW - border);
            }
        }
        mlp.leftMargin = leftMargin;
        mlp.rightMargin = screenW - mlp.leftMargin - mlp.width;
        iv.setLayoutParams(mlp);
    }

    /**
     * 触碰两点间距离
     */
    @SuppressWarnings("deprecation")
    public float distance(MotionEvent event) {
        // Uses pointer indices 0 and 1, so it needs two fingers down; the shown callers run only
        // at a second finger down or in ZOOM.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return FloatMath.sqrt(x * x + y * y);
    }

    /*
         * 中点
         */
    public PointF getMidPoint() {
        // Centre comes from margin plus half the size; leftMargin 40 and width 640 give x 360.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        float width = mlp.width;
        float height = mlp.height;

        float x = mlp.leftMargin + width / 2;
        float y = mlp.topMargin + height / 2;
        return new PointF(x, y);
    }


    @OnClick(R.id.ib_delete)
    public void clickClose(View view) {
        closeActivity();
    }

    @OnClick(R.id.ib_delete1)
    public void clickClose1(View view) {
        closeActivity();
    }
}
