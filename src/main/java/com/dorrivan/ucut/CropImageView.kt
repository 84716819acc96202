/*
 * Draws a translucent dark overlay with a transparent cut-out that the user shapes by touch, and
 * reports the selection through OnRectChangedListener. In rectangle mode the cut-out is cutRect.
 * onDown hit-tests it with checkLocation, and onScroll then does one of three things: drags one of
 * eight handles, moves the whole rectangle, or spans a new one from the points in mPointsLocation.
 * In free-cut mode onDown starts mPath and onScroll extends it. The touch listener set in init
 * closes the path on ACTION_UP when the stroke ends near where it began, after which onDraw clears
 * its interior and reports it once. onLayout seeds cutRect and initRect, and onFullScreen animates
 * cutRect toward the screen bounds or back to initRect.
 */
package com.dorrivan.ucut

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.FloatMath
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils

/**
 * Touch positions are read as rawX/rawY screen coordinates and used directly as view coordinates,
 * so the cut-out lines up with the finger only while the view's top-left sits at the screen
 * origin.
 */
class CropImageView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val bitmap: Bitmap? = null
    /**
     * Current selection in view pixels; a handle drag may leave it inverted (left > right) until
     * the next onDown sorts it.
     */
    private var cutRect = Rect()
    /**
     * Centered starting rectangle from onLayout, the target that onFullScreen(false) animates back
     * to.
     */
    private var initRect = Rect()
    private val clearPaint = Paint()
    private val paint = Paint()
    /**
     * Translucent black that dims the whole view before the hole is cleared.
     */
    private val bgColor = Color.parseColor("#60000000")
    /**
     * Hit-test result of checkLocation: inPoints with locationType naming a handle, inRect for the
     * interior, or both false for a touch outside, which starts a new rectangle.
     */
    private var inPoints = false
    private var inRect = false
    private var locationType: String? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Fraction of each view dimension taken by the initial rectangle.
     */
    private val size = 0.5
    private val gestureDetector: GestureDetector
    /**
     * Cleared when a move runs into a screen edge, which freezes further moves until the next
     * onDown sets it again.
     */
    private var rectMove = true
    private var rectChangedListener: OnRectChangedListener? = null
    /**
     * Captured once in init and used by onFullScreen, while the move clamp in onScroll queries
     * ScreenUtils on each event.
     */
    private val screenWidth: Int
    private val screenHeight: Int
    private var isFreeCut = false

    /**
     * The listener receives the very instance passed in, so when that is cutRect a stored
     * reference keeps seeing later changes.
     */
    private fun updateRect(curRect: Rect) {
        LogUtils.a("curRect", curRect)
        if (rectChangedListener != null) rectChangedListener!!.onRectChanged(curRect)
    }

    fun getRectChangedListener(): OnRectChangedListener? {
        return rectChangedListener
    }

    fun setRectChangedListener(rectChangedListener: OnRectChangedListener?) {
        this.rectChangedListener = rectChangedListener
    }

    /**
     * Every layout pass resets cutRect to the centered rectangle. For a 1080x1920 view: left 270,
     * top 480, right 540+270=810, bottom 960+480=1440.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        cutRect.set(
            ((right - left) * size / 2).toInt(), ((bottom - top) * size / 2).toInt(),
            ((right - left) * size + ((right - left) * size / 2).toInt()).toInt(),
            ((bottom - top) * size + ((bottom - top) * size / 2).toInt()).toInt()
        )
        initRect.set(
            ((right - left) * size / 2).toInt(), ((bottom - top) * size / 2).toInt(),
            ((right - left) * size + ((right - left) * size / 2).toInt()).toInt(),
            ((bottom - top) * size + ((bottom - top) * size / 2).toInt()).toInt()
        )
        updateRect(cutRect)
    }

    /**
     * CLEAR only turns pixels transparent, rather than black, because init puts this view on its
     * own hardware layer.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(bgColor)
        if (!isFreeCut) {
            // clearPaint keeps the default FILL style, so the whole interior of cutRect is
            // cleared.
            canvas.drawRect(cutRect, clearPaint)
            drawRectPoints(canvas)
        } else {
            canvas.drawPath(mPath, whitePaint)
            // While pathClosed stays true, every redraw keeps the hole; onFreeCutFinish is called
            // on the first draw of each closed shape only, until cutFinish is cleared again.
            if (pathClosed) {
                // The fill also erases the inner half of the white stroke drawn just before,
                // leaving only its outer half visible.
                canvas.drawPath(mPath, clearPaint)
                if (rectChangedListener != null && !cutFinish) {
                    cutFinish = true
                    val rect = Rect()
                    // roundOut grows the float bounds to whole pixels, e.g. 10.2..99.6 becomes
                    // 10..100.
                    pathRect.roundOut(rect)
                    rectChangedListener!!.onFreeCutFinish(mPath, rect)
                }
            }
        }
    }

    /**
     * Draws a dashed outline and eight 15 px dots at the corners and edge midpoints, the same
     * spots checkLocation tests with a 30 px tolerance.
     */
    private fun drawRectPoints(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        canvas.drawRect(cutRect, paint)
        paint.style = Paint.Style.FILL
        canvas.drawCircle(cutRect.left.toFloat(), cutRect.top.toFloat(), 15f, paint)
        // The half width uses integer division before the float add, so a width of 541 places the
        // dot 270 px from the left.
        canvas.drawCircle(
            cutRect.left.toFloat() + (cutRect.right - cutRect.left) / 2,
            cutRect.top.toFloat(),
            15f,
            paint
        )
        canvas.drawCircle(cutRect.right.toFloat(), cutRect.top.toFloat(), 15f, paint)
        canvas.drawCircle(
            cutRect.left.toFloat(),
            cutRect.top.toFloat() + (cutRect.bottom - cutRect.top) / 2,
            15f,
            paint
        )
        canvas.drawCircle(
            cutRect.right.toFloat(),
            cutRect.top.toFloat() + (cutRect.bottom - cutRect.top) / 2,
            15f,
            paint
        )
        canvas.drawCircle(cutRect.left.toFloat(), cutRect.bottom.toFloat(), 15f, paint)
        canvas.drawCircle(
            cutRect.left.toFloat() + (cutRect.right - cutRect.left) / 2,
            cutRect.bottom.toFloat(),
            15f,
            paint
        )
        canvas.drawCircle(cutRect.right.toFloat(), cutRect.bottom.toFloat(), 15f, paint)
    }

    /**
     * Zones are tested in a fixed order and the first match wins. With left 270 and top 480, a
     * touch at (280, 470) is "leftTop". When the rectangle is narrower than 60 px the zones
     * overlap and the earlier entry takes the touch.
     */
    private fun checkLocation(downX: Int, downY: Int) {
        if (downX <= cutRect.left + 30 && downX >= cutRect.left - 30) {
            if (downY <= cutRect.top + 30 && downY >= cutRect.top - 30) {
                inPoints = true
                inRect = false
                locationType = "leftTop"
                return
            }
        }
        if (downX <= cutRect.left + (cutRect.right - cutRect.left) / 2 + 30 && downX >= cutRect.left + (cutRect.right - cutRect.left) / 2 - 30) {
            if (downY <= cutRect.top + 30 && downY >= cutRect.top - 30) {
                inPoints = true
                inRect = false
                locationType = "top"
                return
            }
        }
        if (downX <= cutRect.right + 30 && downX >= cutRect.right - 30) {
            if (downY <= cutRect.top + 30 && downY >= cutRect.top - 30) {
                inPoints = true
                inRect = false
                locationType = "rightTop"
                return
            }
        }
        if (downX <= cutRect.left + 30 && downX >= cutRect.left - 30) {
            if (downY <= cutRect.top + (cutRect.bottom - cutRect.top) / 2 + 30 && downY >= cutRect.top + (cutRect.bottom - cutRect.top) / 2 - 30) {
                inPoints = true
                inRect = false
                locationType = "left"
                return
            }
        }
        if (downX <= cutRect.right + 30 && downX >= cutRect.right - 30) {
            if (downY <= cutRect.top + (cutRect.bottom - cutRect.top) / 2 + 30 && downY >= cutRect.top + (cutRect.bottom - cutRect.top) / 2 - 30) {
                inPoints = true
                inRect = false
                locationType = "right"
                return
            }
        }
        if (downX <= cutRect.left + 30 && downX >= cutRect.left - 30) {
            if (downY <= cutRect.bottom + 30 && downY >= cutRect.bottom - 30) {
                inPoints = true
                inRect = false
                locationType = "leftBottom"
                return
            }
        }
        if (downX <= cutRect.left + (cutRect.right - cutRect.left) / 2 + 30 && downX >= cutRect.left + (cutRect.right - cutRect.left) / 2 - 30) {
            if (downY <= cutRect.bottom + 30 && downY >= cutRect.bottom - 30) {
                inPoints = true
                inRect = false
                locationType = "bottom"
                return
            }
        }
        if (downX <= cutRect.right + 30 && downX >= cutRect.right - 30) {
            if (downY <= cutRect.bottom + 30 && downY >= cutRect.bottom - 30) {
                inPoints = true
                inRect = false
                locationType = "rightBottom"
                return
            }
        }
        // Edges are inclusive here, and this test is reached only when no handle zone matched, so
        // the 30 px bands around the handles take priority over the interior.
        if (downX <= cutRect.right && downX >= cutRect.left) {
            if (downY <= cutRect.bottom && downY >= cutRect.top) {
                inPoints = false
                inRect = true
                return
            }
        }
        // A touch outside makes onScroll build a fresh rectangle with fixRect.
        inPoints = false
        inRect = false
    }

    /**
     * Leaves free-cut mode and animates from the current cutRect over 500 ms. Each frame writes
     * the four edges into cutRect, redraws and notifies the listener.
     */
    fun onFullScreen(isFullScreen: Boolean) {
        isFreeCut = false
        val leftHolder: PropertyValuesHolder
        val topHolder: PropertyValuesHolder
        val rightHolder: PropertyValuesHolder
        val bottomHolder: PropertyValuesHolder
        if (isFullScreen) {
            // The full-screen target uses the screen size captured in init.
            leftHolder = PropertyValuesHolder.ofInt("left", cutRect.left, 0)
            topHolder = PropertyValuesHolder.ofInt("top", cutRect.top, 0)
            rightHolder = PropertyValuesHolder.ofInt("right", cutRect.right, screenWidth)
            bottomHolder = PropertyValuesHolder.ofInt("bottom", cutRect.bottom, screenHeight)
        } else {
            leftHolder = PropertyValuesHolder.ofInt("left", cutRect.left, initRect.left)
            topHolder = PropertyValuesHolder.ofInt("top", cutRect.top, initRect.top)
            rightHolder = PropertyValuesHolder.ofInt("right", cutRect.right, initRect.right)
            bottomHolder = PropertyValuesHolder.ofInt("bottom", cutRect.bottom, initRect.bottom)
        }
        val animator =
            ValueAnimator.ofPropertyValuesHolder(leftHolder, topHolder, rightHolder, bottomHolder)
        animator.duration = 500
        animator.addUpdateListener { valueAnimator ->
            val left = valueAnimator.getAnimatedValue("left") as Int
            val top = valueAnimator.getAnimatedValue("top") as Int
            val right = valueAnimator.getAnimatedValue("right") as Int
            val bottom = valueAnimator.getAnimatedValue("bottom") as Int
            cutRect.left = left
            cutRect.top = top
            cutRect.right = right
            cutRect.bottom = bottom
            postInvalidate()
            updateRect(cutRect)
        }
        animator.start()
    }

    /**
     * Clearing the hit flags stops an ongoing gesture from acting on the rectangle. Only enabling
     * free cut calls ChooseAppPlug.detachMenu and redraws; disabling changes neither the path nor
     * the screen.
     */
    fun onFreeCut(isFreeCut: Boolean) {
        this.isFreeCut = isFreeCut
        inPoints = false
        inRect = false
        if (isFreeCut) {
            ChooseAppPlug.detachMenu()
            postInvalidate()
        }
    }

    /**
     * The four flag tests below are mutually exclusive, so each scroll event runs at most one
     * branch.
     */
    inner class ScrollListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Without a starting event the scroll is not handled.
            if (e1 == null) return false
            //修改矩形边角
            if (inPoints && !inRect && !isFreeCut) {
                if (locationType != null) {
                    when (locationType) {
                        "rightBottom" -> {
                            // Edges follow the raw screen coordinates of the finger with no
                            // clamping; a side dragged past the opposite one is reported ordered.
                            cutRect.right = e2.rawX.toInt()
                            cutRect.bottom = e2.rawY.toInt()
                        }
                        "rightTop" -> {
                            cutRect.right = e2.rawX.toInt()
                            cutRect.top = e2.rawY.toInt()
                        }
                        "leftTop" -> {
                            cutRect.left = e2.rawX.toInt()
                            cutRect.top = e2.rawY.toInt()
                        }
                        "leftBottom" -> {
                            cutRect.left = e2.rawX.toInt()
                            cutRect.bottom = e2.rawY.toInt()
                        }
                        "left" -> cutRect.left = e2.rawX.toInt()
                        "top" -> cutRect.top = e2.rawY.toInt()
                        "right" -> cutRect.right = e2.rawX.toInt()
                        "bottom" -> cutRect.bottom = e2.rawY.toInt()
                    }
                }
                // Only handle drags clear ChooseAppPlug.isFullScreen; moving the rectangle leaves
                // it as it was.
                ChooseAppPlug.isFullScreen = false
                postInvalidate()
                updateRect(Rect(cutRect).apply { sort() })
            }
            //移动矩形框
            if (inRect && !inPoints && !isFreeCut && rectMove) {
                // distanceX/Y is the previous position minus the current one, so subtracting
                // follows the finger. toInt truncates, so 2.7 px moves the rectangle by 2.
                cutRect.left = cutRect.left - distanceX.toInt()
                cutRect.right = cutRect.right - distanceX.toInt()
                cutRect.top = cutRect.top - distanceY.toInt()
                cutRect.bottom = cutRect.bottom - distanceY.toInt()
                // The opposite edge goes back to where it was before this event. With left 10,
                // right 550 and distanceX 20, left becomes 0 and right stays 550.
                if (cutRect.left < 0) {
                    cutRect.left = 0
                    cutRect.right = cutRect.right + distanceX.toInt()
                    rectMove = false
                }
                if (cutRect.right > ScreenUtils.getScreenWidth()) {
                    cutRect.right = ScreenUtils.getScreenWidth()
                    cutRect.left = cutRect.left + distanceX.toInt()
                    rectMove = false
                }
                if (cutRect.top < 0) {
                    cutRect.top = 0
                    cutRect.bottom = cutRect.bottom + distanceY.toInt()
                    rectMove = false
                }
                if (cutRect.bottom > ScreenUtils.getScreenHeight()) {
                    cutRect.bottom = ScreenUtils.getScreenHeight()
                    cutRect.top = cutRect.top + distanceY.toInt()
                    rectMove = false
                }
                postInvalidate()
                updateRect(cutRect)
            }

            //移动点
            if (!inRect && !inPoints && isFreeCut) {
                // Extends the free-cut stroke to the finger's current raw position.
                mPath.quadTo(e2.rawX, e2.rawY)
                postInvalidate()
                LogUtils.a("move", e2.rawX, e2.rawY)
            }
            //绘制区域
            if (!inRect && !inPoints && !isFreeCut) {
                // A touch that began outside the rectangle spans a new one from the down point to
                // the current point.
                val point = Point(e2.rawX.toInt(), e2.rawY.toInt())
                mPointsLocation.add(point)
                fixRect(mPointsLocation)
            }
            return true
        }

        /**
         * Returning true makes the touch listener, which returns the detector's result, consume
         * ACTION_DOWN so the following moves keep arriving.
         */
        override fun onDown(e: MotionEvent): Boolean {
            downX = e.rawX
            downY = e.rawY
            rectMove = true
            LogUtils.a("down")
            if (isFreeCut) {
                // Drops the previous hole on the next draw; the touch listener compares ACTION_UP
                // against this same down point.
                pathClosed = false
                inRect = false
                ChooseAppPlug.detachMenu()
                mPath.moveTo(downX, downY)
                postInvalidate()
            } else {
                val point = Point(downX.toInt(), downY.toInt())
                // A rect left inside out by a handle drag is ordered before the next touch is placed.
                cutRect.sort()
                checkLocation(downX.toInt(), downY.toInt())
                // Restarts the list so fixRect's first point is this touch.
                mPointsLocation.clear()
                mPointsLocation.add(point)
            }
            return true
        }
    }

    /**
     * Each pass of the loop repeats the same assignments, so the result depends only on the first
     * and last points. First (100,200) and last (50,400) give left 50, right 100, top 200, bottom
     * 400. An empty list assigns nothing but still redraws and reports.
     */
    private fun fixRect(mPointsLocation: ArrayList<Point>) {
        for (point in mPointsLocation) {
            if (mPointsLocation[mPointsLocation.size - 1].x >= mPointsLocation[0].x) {
                cutRect.left = mPointsLocation[0].x
                cutRect.right = mPointsLocation[mPointsLocation.size - 1].x
            } else {
                cutRect.right = mPointsLocation[0].x
                cutRect.left = mPointsLocation[mPointsLocation.size - 1].x
            }
            if (mPointsLocation[mPointsLocation.size - 1].y >= mPointsLocation[0].y) {
                cutRect.top = mPointsLocation[0].y
                cutRect.bottom = mPointsLocation[mPointsLocation.size - 1].y
            } else {
                cutRect.top = mPointsLocation[mPointsLocation.size - 1].y
                cutRect.bottom = mPointsLocation[0].y
            }
        }
        // Called from gesture callbacks on the UI thread, so a direct invalidate is enough.
        invalidate()
        updateRect(cutRect)
    }

    /**
     * Euclidean distance, used for the stroke-closing test in the touch listener.
     */
    private fun pointDistance(p1: Point, p2: Point): Float {
        return FloatMath.hypot((p2.x - p1.x).toFloat(), (p2.y - p1.y).toFloat())
    }

    /**
     * onRectChanged gets cutRect itself from layout, moves, fixRect and the animation, but a
     * sorted copy during handle drags.
     */
    interface OnRectChangedListener {
        //矩形选区变化
        fun onRectChanged(currentRect: Rect)

        //任意选区绘制完成
        fun onFreeCutFinish(path: Path, rect: Rect)
    }

    /**
     * Free-cut stroke: begun in onDown, extended in onScroll, then closed or reset on ACTION_UP.
     */
    private var mPath = MPath()
    private val whitePaint: Paint
    /**
     * Float bounds of the closed path, used for the minimum-area check and for the Rect passed to
     * onFreeCutFinish.
     */
    private var pathRect = RectF()
    private var pathClosed = false
    /**
     * Starts true so onDraw reports nothing before the first accepted closed shape.
     */
    private var cutFinish = true
    private val mPointsLocation = ArrayList<Point>()

    init {
        gestureDetector = GestureDetector(context, ScrollListener(), null, true)
        screenWidth = ScreenUtils.getScreenWidth()
        screenHeight = ScreenUtils.getScreenHeight()
        whitePaint = Paint()
        whitePaint.isAntiAlias = true
        whitePaint.isDither = true
        whitePaint.style = Paint.Style.STROKE
        whitePaint.strokeJoin = Paint.Join.ROUND
        whitePaint.strokeCap = Paint.Cap.ROUND
        whitePaint.strokeMiter = 1.2f
        whitePaint.strokeWidth = ConvertUtils.dp2px(2f).toFloat()
        whitePaint.color = Color.WHITE
        // The hardware layer gives CLEAR its own buffer to punch through, so what lies beneath the
        // view shows through the hole.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.color = Color.WHITE
        paint.strokeWidth = ConvertUtils.dp2px(2f).toFloat()
        // Dashes of 20 px drawn and 20 px skipped for the rectangle outline.
        paint.pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
        //绘制任意图形
        setOnTouchListener { _, event ->
            if (isFreeCut) {
                // Only ACTION_UP in free-cut mode is examined here; every event still goes on to
                // gestureDetector afterwards.
                if (event.action == MotionEvent.ACTION_UP) {
                    val p1 = Point(downX.toInt(), downY.toInt())
                    val p2 = Point(event.rawX.toInt(), event.rawY.toInt())
                    // Endpoints less than 20 px apart close the stroke.
                    val distance = pointDistance(p1, p2)
                    if (distance < 20) {
                        mPath.close()
                        mPath.computeBounds(pathRect, false)
                        postInvalidate()
                        // A closed shape whose bounds cover under 100 px², e.g. 8x10 = 80, returns
                        // early with pathClosed still false, so it is drawn as an outline only and
                        // never reported.
                        if (pathRect.width() * pathRect.height() < 100) {
                            return@setOnTouchListener gestureDetector.onTouchEvent(event)
                        }
                        //标记为封闭区域
                        pathClosed = true
                        cutFinish = false
                    } else {
                        // A stroke ending 20 px or more from its start is discarded.
                        mPath.reset()
                        postInvalidate()
                    }
                }
            }
            // The detector's result becomes the listener's result, which decides whether the view
            // keeps receiving this gesture.
            gestureDetector.onTouchEvent(event)
        }
    }
}
