/*
 * Vertical letter index bar that draws 27 labels (A–Z and "#") in equal-height slots over a
 * rounded background, which shows the configured color only while a finger is down. Touch events
 * map the y position to a slot, store it in selectIndex, pass that label to the listener and
 * redraw. onItemScrollUpdateText lets the host move the highlight from outside without notifying
 * the listener. eventActionState is set by onTouchEvent and read by onDraw to choose between
 * pressed and idle styling. Without attrs, every color, size and the radius stays 0.
 */
package com.velrivik.userlib.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.velrivik.userlib.R

/**
 * @desc: 字母导航
 */
class LetterNavigationView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    /**
     * Position in list of the highlighted label; it is only drawn differently while
     * eventActionState is true.
     */
    private var selectIndex: Int = 0

    companion object {
        private val list: Array<String> = arrayOf(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
        )
    }

    //Paint 不要设置paint.setTextSize，而是设置TextPaint的paint.setTextSize
    private var paint = Paint()
    private var bgPaint = Paint()
    //默认颜色颜色
    private var unSelectTextColor = 0
    //按下时未选中项的颜色
    private var downTextColor = 0
    //按下时选中项的颜色
    private var selectTextColor = 0
    //选中时的字体大小
    private var selectTextSize = 0f
    //默认时的字体大小
    private var unSelectTextSize = 0f
    //背景颜色
    private var bgColor = 0
    //背景圆角半径
    private var bgAngle = 0

    private var mClickListener: OnIndexChangedListener? = null
    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL.
     */
    private var eventActionState = false

    fun setIndexChangedListener(listener: OnIndexChangedListener?) {
        mClickListener = listener
    }

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.LetterNavigationView)
            unSelectTextColor =
                ta.getColor(R.styleable.LetterNavigationView_lUnSelectTextColor, Color.parseColor("#333333"))
            selectTextColor =
                ta.getColor(R.styleable.LetterNavigationView_lSelectTextColor, Color.parseColor("#4c88ff"))
            downTextColor =
                ta.getColor(R.styleable.LetterNavigationView_lDownTextColor, Color.WHITE)
            selectTextSize = ta.getDimension(
                R.styleable.LetterNavigationView_lSelectTextSize,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    13f,
                    resources.displayMetrics
                )
            )
            unSelectTextSize = ta.getDimension(
                R.styleable.LetterNavigationView_lUnSelectTextSize,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    11f,
                    resources.displayMetrics
                )
            )
            bgColor =
                ta.getColor(R.styleable.LetterNavigationView_lBackgroundColor, Color.parseColor("#d7d7d7"))
            // Read as a plain integer and used as both the x and y corner radius in pixels.
            bgAngle =
                ta.getInt(R.styleable.LetterNavigationView_lBackGroundAngle, 60)
            ta.recycle()
        }

        // Replaces the Paint created at the field with a TextPaint; the draw loop resets it after
        // every label.
        paint = TextPaint()
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.LEFT

        bgPaint = Paint()
        bgPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (eventActionState)
            bgPaint.color = bgColor
        else {
            bgPaint.color = Color.TRANSPARENT
            // When idle, the round rect takes the color of a ColorDrawable background so it
            // matches; any other background leaves the fill transparent.
            if (background is ColorDrawable)
                bgPaint.color = (background as ColorDrawable).color
        }
        var mar = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(mar, bgAngle.toFloat(), bgAngle.toFloat(), bgPaint)

        val height = getHeight()
        val width = getWidth()
        // Integer division, so for example a height of 540 gives 20 px slots, and leftover pixels
        // stay empty at the bottom.
        val singleHeight = height / list.size
        for (i in list.indices) {
            if (eventActionState) {
                if (i == selectIndex) {
                    paint.color = selectTextColor
                    paint.textSize = selectTextSize
                } else {
                    paint.color = downTextColor
                    paint.textSize = unSelectTextSize
                }
            } else {
                paint.color = unSelectTextColor
                paint.textSize = unSelectTextSize
            }
            // Uses the width of "A" for every label, so all labels share one left edge instead of
            // each being centered.
            val xPos = (width - paint.measureText("A")) / 2
            // Baseline sits at the bottom of slot i, for example i = 0 with 20 px slots gives y =
            // 20.
            val yPos = (i * singleHeight + singleHeight).toFloat()
            canvas.drawText(list[i], xPos, yPos, paint)
            // reset clears color, size and anti-aliasing, so anti-aliasing must be turned on again
            // before the next label.
            paint.reset()
            paint.isAntiAlias = true
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                eventActionState = true
                val y = event.y
                // For example y = 270 in a 540 px view gives 0.5 × 27 = 13.5, truncated to 13,
                // which is "N"; toInt truncates toward zero, so a touch slightly above the top
                // still maps to 0.
                val idx = y / height
                var index = (idx * list.size).toInt()
                // Moves below the view give an index of 27 or more and are ignored, leaving the
                // last selection in place.
                if (index in 0..<list.size) {
                    if (mClickListener != null)
                        // The listener is called on every DOWN or MOVE, even when the index has
                        // not changed.
                        mClickListener!!.onSideBarScrollUpdateItem(list[index])
                    selectIndex = index
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP -> {
                eventActionState = false
                invalidate()
            }

            MotionEvent.ACTION_CANCEL -> {
                eventActionState = false
                invalidate()
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true
    }


    /**
     * An unknown word or the already selected one changes nothing, and no listener call is made
     * here.
     */
    fun onItemScrollUpdateText(word: String) {
        for (i in list.indices)
            if (list[i] == word && selectIndex != i) {
                selectIndex = i
                invalidate()
            }
    }

    interface OnIndexChangedListener {
        fun onSideBarScrollUpdateItem(word: String)
    }
}
