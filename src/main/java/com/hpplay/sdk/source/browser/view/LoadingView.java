/*
 * Draws a loading indicator: a white dash that runs around a rounded-rectangle track in the lower
 * half of the view, and three filled squares that rise above the track one after another and then
 * drop back in the same order. onSizeChanged derives every size from the content width and height,
 * then starts the animation. One endlessly repeating animator moves the dash and calls invalidate,
 * and each of its repeats starts a new box cycle. The box animators only write boxY and stepIndex,
 * which drawBoxes reads on the next frame the dash animator triggers. cancelAnimations stops
 * everything and clears the running flag so startAnimation can run again.
 */
package com.hpplay.sdk.source.browser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import java.math.BigDecimal;

public class LoadingView extends View {

    private Path wrapPath;  // 拼接成的虚线轨迹线轨迹
    private Path segmentPath;  // 当前看见的虚线的轨迹
    private Path thirdBoxPath;
    private Path secondBoxPath;
    private Path firstBoxPath;
    private PathMeasure pathMeasure;  // 需要提取的路径
    private Paint fillPaint;
    private ValueAnimator bounceAnimator;
    private ValueAnimator downAnimator;
    private AnimatorSet animatorSet;
    private RectF trackRect;

    private float strokeWidth = 6f;

    private int cornerRadius = 10; // 拐角圆角大小
    private float boxSize;
    private float verticalMargin;
    /**
     * Resting y of the boxes, one stroke width plus verticalMargin below the track's top edge;
     * boxBottom is negative, so that raised position lies above the edge.
     */
    private float boxTop;
    private float boxBottom;
    /**
     * Vertical position of the box now moving, in the translated coordinates that onDraw sets up;
     * written by downAnimator and bounceAnimator.
     */
    private float boxY;
    private RectF thirdBoxRect;
    private RectF secondBoxRect;
    private RectF firstBoxRect;
    private float boxSpacing;
    /**
     * Picks the moving box: 1 and 4 the first, 2 and 5 the second, anything else the third; steps
     * 1 to 3 are the rise and 4 to 6 the drop.
     */
    private int stepIndex = 1;
    private float dashLength;

    /**
     * Start distance of the visible dash along trackPath, kept between 0 and pathLength by the
     * modulo in the loop animator.
     */
    private float dashOffset;

    /**
     * Clears running first so a later startAnimation is not rejected; the null checks cover calls
     * made before startAnimation has built the animators.
     */
    public void cancelAnimations() {
        running = false;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (loopAnimator != null) {
            loopAnimator.cancel();
        }
        if (downAnimator != null) {
            downAnimator.cancel();
        }

        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
    }

    private Paint strokePaint;   // 画笔
    // 可绘制的宽高，表示控件宽高减去内边距
    private int contentWidth;
    private int contentHeight;
    private float pathLength;   // 路径长度
    private Path trackPath;  // 轨迹路线
    private int duration = 1584;
    /**
     * While true, startAnimation returns at once; only cancelAnimations sets it back to false.
     */
    private boolean running = false;

    private ValueAnimator loopAnimator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Animators are built once and reused; each call sets their values from the current size and
     * plays a fresh AnimatorSet over the same two animators.
     */
    private void startBounceCycle() {
        if (downAnimator == null) {
            downAnimator = ValueAnimator.ofFloat(boxTop, boxBottom);
            // duration / 6 is 264 ms, and repeat count 2 gives three runs (792 ms), so the rise
            // and drop halves together fill one 1584 ms lap of the dash.
            downAnimator.setDuration(duration / 6);
            downAnimator.setRepeatCount(2);
            downAnimator.setInterpolator(new LinearInterpolator());
            downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    boxY = (Float) animation.getAnimatedValue();
                }
            });
            // stepIndex is 1 on the first run and 2 and 3 on the repeats, so each run moves the
            // next box while earlier ones keep their last boxY.
            downAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    stepIndex++;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    stepIndex = 1;
                }
            });
        }

        if (bounceAnimator == null) {
            bounceAnimator = ValueAnimator.ofFloat(boxBottom, boxTop);
            bounceAnimator.setDuration(duration / 6);
            bounceAnimator.setRepeatCount(2);
            bounceAnimator.setInterpolator(new BounceInterpolator());
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    boxY = (Float) animation.getAnimatedValue();
                }
            });
            // On start this carries stepIndex from 3 to 4, and the repeats take it to 5 and 6, so
            // the drop moves the boxes in the same order as the rise.
            bounceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    stepIndex++;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    stepIndex++;
                }
            });
        }

        downAnimator.setFloatValues(boxTop, boxBottom);
        bounceAnimator.setFloatValues(boxBottom, boxTop);
        // 创建AnimatorSet并按顺序播放动画
        animatorSet = new AnimatorSet();
        animatorSet.play(downAnimator).before(bounceAnimator);
        animatorSet.start();
    }

    public void startAnimation() {
        // 规避不确定的对尺寸取值
        if (pathLength <= 0 || running) {
            // pathLength stays 0 until onSizeChanged has measured the track, so calls before
            // layout do nothing.
            return;
        }
        // Boxes go back to their resting row first, since drawBoxes leaves each box where it was
        // last moved.
        updateBoxRects();
        // cancelAnimations clears running, so it must come before running is set.
        cancelAnimations();
        running = true;

        if (loopAnimator == null) {
            loopAnimator = ValueAnimator.ofFloat(0, pathLength);
            loopAnimator.setDuration(duration);
            loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loopAnimator.setInterpolator(new LinearInterpolator());
            loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The dash starts out ending 2 * cornerRadius (20) before the path's start;
                    // e.g. pathLength 400 and dashLength 66.67 give offset 313.33 at value 0,
                    // wrapping to 0 once the value reaches 86.67.
                    float startOffset = pathLength - dashLength - cornerRadius * 2;
                    dashOffset = ((float) animation.getAnimatedValue() + startOffset) % pathLength;
                    // This is the view's only invalidate, so box motion is drawn at this
                    // animator's frames too.
                    invalidate();
                }
            });
            loopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // A fresh box cycle begins on every lap, plus one at startup below, keeping
                    // the boxes in step with the dash.
                    startBounceCycle();
                }
            });
        }

        // Reapplies the range in case pathLength changed since the animator was built.
        loopAnimator.setFloatValues(0, pathLength);
        loopAnimator.start();
        startBounceCycle();
    }


    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Lays the boxes in a row at boxTop; since boxSize is three spacings, the row runs from
     * strokeWidth + 2 spacings to about strokeWidth + 13 spacings, two spacings short of the
     * track's inner right edge.
     */
    private void updateBoxRects() {
        float firstBoxStart = strokeWidth + boxSpacing * 2;
        float firstBoxEnd = firstBoxStart + boxSize;
        firstBoxRect.set(firstBoxStart, boxTop, firstBoxEnd, boxTop + boxSize);
        secondBoxRect.set(firstBoxRect.left + boxSize + boxSpacing, boxTop,
                firstBoxRect.left + boxSize + boxSpacing + boxSize, boxTop + boxSize);
        thirdBoxRect.set(secondBoxRect.left + boxSize + boxSpacing, boxTop,
                secondBoxRect.left + boxSize + boxSpacing + boxSize, boxTop + boxSize);

        firstBoxPath.reset();
        secondBoxPath.reset();
        thirdBoxPath.reset();
        firstBoxPath.addRect(firstBoxRect, Path.Direction.CW);
        secondBoxPath.addRect(secondBoxRect, Path.Direction.CW);
        thirdBoxPath.addRect(thirdBoxRect, Path.Direction.CW);

    }

    /**
     * Allocates paints and paths once so onDraw and the animators only reset and refill them; the
     * stroke width here is the default 6 until onSizeChanged replaces it.
     */
    private void initPaints() {
        trackPath = new Path();
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        firstBoxRect = new RectF();
        secondBoxRect = new RectF();
        thirdBoxRect = new RectF();

        firstBoxPath = new Path();
        secondBoxPath = new Path();
        thirdBoxPath = new Path();
        segmentPath = new Path();
        wrapPath = new Path();
    }

    /**
     * Rebuilds only the box that stepIndex selects, at boxY, then fills all three, so the others
     * stay where their own step left them; the third box's x comes from secondBoxRect.left.
     */
    private void drawBoxes(Canvas canvas) {
        float firstBoxStart = strokeWidth + boxSpacing * 2;
        switch (stepIndex) {
            case 1:
            case 4:
                firstBoxRect.set(firstBoxStart, boxY, firstBoxStart + boxSize, boxY + boxSize);
                firstBoxPath.reset();
                firstBoxPath.addRect(firstBoxRect, Path.Direction.CW);

                break;
            case 2:
            case 5:

                secondBoxRect.set(firstBoxStart + boxSize + boxSpacing, boxY, firstBoxStart + boxSize + boxSpacing + boxSize, boxY + boxSize);
                secondBoxPath.reset();
                secondBoxPath.addRect(secondBoxRect, Path.Direction.CW);
                break;
            default:
                thirdBoxRect.set(secondBoxRect.left + boxSize + boxSpacing, boxY, secondBoxRect.left + boxSize + boxSpacing + boxSize, boxY + boxSize);
                thirdBoxPath.reset();
                thirdBoxPath.addRect(thirdBoxRect, Path.Direction.CW);
        }
        canvas.drawPath(firstBoxPath, fillPaint);
        canvas.drawPath(secondBoxPath, fillPaint);
        canvas.drawPath(thirdBoxPath, fillPaint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 计算实际可绘制内容的宽高
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Stroke is an eighteenth of the content width, e.g. 180 px wide gives 10.00.
        strokeWidth = toRatio(contentWidth, 18);
        strokePaint.setStrokeWidth(strokeWidth);
        // 已尺寸变更，重新初始化配置
        trackPath.reset();
        strokePaint.setColor(Color.WHITE);
        // trackRect根据 contentWidth 和 strokeWidth 调整矩形面积
        trackRect = new RectF(strokeWidth / 2, 0, contentWidth - strokeWidth / 2,
                contentHeight / 2 - strokeWidth / 2);
        // 顺时针画一个矩形，并指定四角多圆角大小
        trackPath.addRoundRect(trackRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // 初始化PathMeasure，取得路径长度
        pathMeasure = new PathMeasure(trackPath, false);
        pathLength = pathMeasure.getLength();
        // The visible dash is one sixth of the track's perimeter.
        dashLength = pathLength / 6;


        // With width 180 and stroke 10 the spacing is 160 / 15 = 10.67 and each box is 32.01 wide.
        boxSpacing = toRatio(contentWidth - strokeWidth * 2, 15);
        boxSize = boxSpacing * 3;
        // Halves what is left of the track height after the box and one and a half strokes.
        verticalMargin = toRatio(trackRect.height() - boxSize - strokeWidth * 1.5f, 2);
        boxTop = strokeWidth + verticalMargin;
        // Sets the raised y so that the whole box, bottom included, sits above y 0, the track's
        // top edge after onDraw's translate.
        boxBottom = -(trackRect.height() - verticalMargin);
        // A resize while running is ignored by startAnimation, so the animators take new sizes only
        // after cancelAnimations.
        startAnimation();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画笔位移到虚线轨迹的起始点
        canvas.translate(getPaddingLeft(), getPaddingTop() + contentHeight / 2);
        // 裁剪这一次需要展示的虚线轨迹（矩形框的一段，不一定是横竖横竖范围，可能也会在拐角处分出一段拐角，
        segmentPath.reset();
        // getSegment clamps the end to pathLength, so this part stops at the path's end.
        pathMeasure.getSegment(dashOffset, dashOffset + dashLength, segmentPath, true);
        canvas.drawPath(segmentPath, strokePaint);
        //还需考虑查看这一段是否越过了起点，如果越过了，就要拼接一段从起点开始重头拼起
        if (dashOffset + dashLength > pathLength) {
            wrapPath.reset();
            // E.g. pathLength 400, dashLength 66.67, dashOffset 380: the first part covers 380 to
            // 400 and this one 0 to 46.67.
            pathMeasure.getSegment(0, dashOffset + dashLength - pathLength, wrapPath, true);
            canvas.drawPath(wrapPath, strokePaint);
        }
        drawBoxes(canvas);
    }


    // 两数相除，结果保留两位小数（四舍五入）
    private float toRatio(float a, float b) {
        // Going through Float.toString gives the float's short decimal form, not its binary
        // expansion; a zero divisor would throw ArithmeticException, but every caller passes 18,
        // 15 or 2.
        BigDecimal data1 = new BigDecimal(Float.toString(a));
        BigDecimal data2 = new BigDecimal(Float.toString(b));
        return data1.divide(data2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
