/*
 * Draws the barcode scanner overlay in place of the library ViewfinderView: corner brackets just
 * outside the framing rectangle, a mask around it, a gradient scan line sliding down inside it, a
 * grid that fills in above that line, and a thin outline. Each onDraw moves the scan line down by
 * mScanLineDy and schedules the next frame after CUSTOME_ANIMATION_DELAY milliseconds,
 * invalidating only the frame area, so the animation continues while the view keeps drawing. The
 * grid path and its gradient are built on the first draw that has a framing rectangle and kept
 * afterwards; onDraw then slides the gradient with mScanMatrix to follow the scan line.
 */
package com.baijiayun.livebase.utils.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.journeyapps.barcodescanner.ViewfinderView;

public class CustomViewfinderView extends ViewfinderView {
    /**
     * Milliseconds between animation frames, passed to postInvalidateDelayed.
     */
    private static final long CUSTOME_ANIMATION_DELAY = 10L;
    public Paint mFramePaint;

    public Matrix mScanMatrix;
    /**
     * 四角边线的长度比
     */
    public float mLineRate = 0.1f;
    /**
     * 四角线的宽度
     */
    public float mLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
            getResources().getDisplayMetrics());
    /**
     * 四角线的颜色
     */
    public int mLineColor = 0xFF1E5EFF;
    /**
     * 当前扫描线的位移
     */
    public float mScanLinePosition = 0f;

    /**
     * 扫描线的宽度
     */
    public float mScanLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
            getResources().getDisplayMetrics());
    /**
     * 扫描线每帧的移动距离
     */
    public float mScanLineDy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics());
    /**
     * 扫描线的颜色
     */
    public int mScanLineColor = 0xFF1E5EFF;

    /**
     * The outer stops use the scan colour with zero alpha, so with the stops in mPosition the line
     * is solid across its middle half and fades out toward both ends. The array is built from
     * mScanLineColor at construction, so a later change to mScanLineColor does not reach it.
     */
    public int[] mScanLineColors = new int[]{0x1E5EFF,mScanLineColor,mScanLineColor,0x1E5EFF};

    public float[] mPosition = new float[]{0,0.25f,0.75f,1};

    public Paint mGriddingPaint;

    public LinearGradient mLinearGradientGridding;
    public LinearGradient mLinearGradient;
    public Path mGriddingPath;

    /**
     * 扫描框背景渲染颜色，格式为0xaarrggbb，aa：透明度，rrggbb 颜色值
     */
    public int mScaneGridColor = 0x331E5EFF;
    /**
     * Frame height captured when the grid is built, used to shift the grid gradient fully above
     * the frame.
     */
    public int mFrameHeight;
    public float mGriddingLineWidth = 2;
    /**
     * Cells per side of the grid; with 25 the path has 26 vertical and 26 horizontal lines, and a
     * 500 px wide frame gives 20 px columns.
     */
    public int mGriddingDensity = 25;

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mScanMatrix = new Matrix();

        mGriddingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGriddingPaint.setStyle(Paint.Style.STROKE);
        mGriddingPaint.setStrokeWidth(mGriddingLineWidth);

        mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(mGriddingLineWidth);
        mFramePaint.setColor(mLineColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Refreshes framingRect and previewSize; both stay null until the camera preview is
        // sized, in which case nothing is drawn.
        refreshSizes(); //更新控件尺寸常量

        if (framingRect == null || previewSize == null) {
            return;
        }
        initGridPath(framingRect);
        Rect frame = framingRect;


        // Each corner is two rectangles mLineDepth thick lying just outside the frame edges, each
        // running mLineRate of the frame's width or height along it; with a 400 px wide frame and
        // rate 0.1 a horizontal arm covers 40 px plus the depth.
        paint.setColor(mLineColor);
        // 画扫描框边上的角
        // 左上角
        canvas.drawRect(frame.left - mLineDepth, frame.top - mLineDepth, frame.left + (frame.width() * mLineRate), frame.top, paint);
        canvas.drawRect(frame.left - mLineDepth, frame.top - mLineDepth, frame.left, frame.top + (frame.height() * mLineRate), paint);
        // 右上角
        canvas.drawRect(frame.right - (frame.width() * mLineRate), frame.top - mLineDepth, frame.right + mLineDepth, frame.top, paint);
        canvas.drawRect(frame.right, frame.top - mLineDepth, frame.right + mLineDepth, frame.top + (frame.height() * mLineRate), paint);
        // 左下角
        canvas.drawRect(frame.left - mLineDepth, frame.bottom, frame.left + (frame.width() * mLineRate), frame.bottom + mLineDepth, paint);
        canvas.drawRect(frame.left - mLineDepth, frame.bottom - (frame.height() * mLineRate), frame.left, frame.bottom + mLineDepth, paint);
        // 右下角
        canvas.drawRect(frame.right - (frame.width() * mLineRate), frame.bottom, frame.right + mLineDepth, frame.bottom + mLineDepth, paint);
        canvas.drawRect(frame.right, frame.bottom - (frame.height() * mLineRate), frame.right + mLineDepth, frame.bottom + mLineDepth, paint);

        // 绘制遮掩层
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 上
        paint.setColor(maskColor);
        // The four mask rectangles cover the canvas except the frame: the top and bottom strips
        // span the full width, the side strips only the frame's height, so no area is painted
        // twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        // 左
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        // 右
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        // 下
        canvas.drawRect(0, frame.bottom, width, height, paint);
        // 绘制扫描线

        mScanLinePosition += mScanLineDy;
        // The line restarts at the top once its bottom edge would pass the frame bottom; with a
        // 300 px frame and a 6 px line the position resets to 0 as soon as it exceeds 294.
        if (mScanLinePosition > frame.height() - mScanLineDepth) {
            mScanLinePosition = 0;
        }
        paint.setColor(mScanLineColor);
        mLinearGradient=new LinearGradient(frame.left, frame.top+mScanLinePosition, frame.right, frame.top+mScanLinePosition + mScanLineDepth,mScanLineColors,mPosition, Shader.TileMode.CLAMP);
        paint.setShader(mLinearGradient);
        canvas.drawRect(frame.left, frame.top + mScanLinePosition, frame.right,
                frame.top + mScanLinePosition + mScanLineDepth, paint);
        paint.setShader(null); //清除扫描线的渐变着色器
        // Shifting the grid gradient by -mFrameHeight plus the position puts its transparent end
        // at the scan line; CLAMP keeps the grid colour above and transparency below, so the grid
        // shows from the frame top down to the line, and none shows at position 0.
        mScanMatrix.setTranslate(0, (-mFrameHeight + mScanLinePosition));
        mLinearGradientGridding.setLocalMatrix(mScanMatrix);
        canvas.drawPath(mGriddingPath, mGriddingPaint);
        // The outline is drawn last with its own paint, so it lies over the grid and the scan
        // line.
        canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, mFramePaint);

        //只刷新扫描框的内容，其他地方不刷新
        postInvalidateDelayed(CUSTOME_ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }




    private void initGridPath(Rect frame) {
        // Runs only while mGriddingPath is null, that is on the first sized draw; a later change
        // in framingRect keeps the first grid and mFrameHeight.
        if(mGriddingPath==null){
            mGriddingPath = new Path();
            float column = frame.width() / (0.0f + mGriddingDensity);
            float row = frame.height() / (0.0f + mGriddingDensity);
            for (int i = 0; i <= mGriddingDensity; i++) { //竖线
                mGriddingPath.moveTo(frame.left + i * column, frame.top);
                mGriddingPath.lineTo(frame.left + i * column, frame.bottom);
            }

            for (int i = 0; i <= mGriddingDensity; i++) { //横线
                mGriddingPath.moveTo(frame.left, frame.top + i * row);
                mGriddingPath.lineTo(frame.right, frame.top + i * row);
            }

            mFrameHeight = frame.bottom - frame.top;
        }
        // This block reads mFrameHeight, so the path block above must run first. The 0.99 to 1.0
        // stops give a sharp cutoff at the gradient's lower edge, and the initial shift by
        // -mFrameHeight puts that edge at the frame top, so no grid shows before the line moves.
        if(mLinearGradientGridding==null){
                //网格背景渐变，从上方开始显示，直到扫描线所在位置
            mLinearGradientGridding=new LinearGradient(0, frame.top, 0, frame.bottom,new int[]{mScaneGridColor ,mScaneGridColor,  0}, new float[]{0, 0.99f, 1.0f}, Shader.TileMode.CLAMP);
            mScanMatrix.setTranslate(0,-mFrameHeight);
            mLinearGradientGridding.setLocalMatrix(mScanMatrix);
            mGriddingPaint.setShader(mLinearGradientGridding);
        }
    }
}
