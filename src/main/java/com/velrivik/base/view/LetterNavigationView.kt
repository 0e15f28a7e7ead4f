/*
 * Draws a vertical A to Z plus # index strip and reports the letter under the finger while it is
 * pressed or dragged. onTouchEvent maps the touch y to an index, updates selectIndex, notifies the
 * listener and invalidates; onDraw then paints a rounded background and each letter, using the
 * pressed colours only while eventActionState is true. onItemScrollUpdateText lets a scrolling
 * list move the highlight from outside without calling the listener back.
 */
package com.velrivik.base.view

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
import com.velrivik.base.R

class LetterNavigationView : View {
    private var paint: Paint = Paint()
    private var bgPaint: Paint = Paint()
    private var unSelectTextColor: Int = 0
    private var selectTextColor: Int = 0
    private var downTextColor: Int = 0
    private var selectTextSize: Float = 0.toFloat()
    private var unSelectTextSize: Float = 0.toFloat()
    private var bgColor: Int = 0
    private var bgAngle: Int = 0
    /**
     * Index into list of the highlighted letter; it affects colouring only while the strip is
     * pressed.
     */
    private var selectIndex = 0
    /**
     * True between a down or move event and the following up or cancel; it switches both the
     * background and the letter colours.
     */
    private var eventActionState = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LetterNavigationView)

            this.unSelectTextColor = typedArray.getColor(R.styleable.LetterNavigationView_lUnSelectTextColor, Color.parseColor("#333333"))
            this.selectTextColor = typedArray.getColor(R.styleable.LetterNavigationView_lSelectTextColor, Color.parseColor("#4c88ff"))
            this.downTextColor = typedArray.getColor(R.styleable.LetterNavigationView_lDownTextColor, Color.WHITE)
            this.selectTextSize = typedArray.getDimension(R.styleable.LetterNavigationView_lSelectTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, resources.displayMetrics))
            this.unSelectTextSize = typedArray.getDimension(R.styleable.LetterNavigationView_lUnSelectTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, resources.displayMetrics))

            this.bgColor = typedArray.getColor(R.styleable.LetterNavigationView_lBackgroundColor, Color.parseColor("#d7d7d7"))
            this.bgAngle = typedArray.getInt(R.styleable.LetterNavigationView_lBackGroundAngle, 60)

            typedArray.recycle()
        }
        paint = TextPaint()
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.LEFT

        bgPaint = Paint()
        bgPaint.isAntiAlias = true
        bgPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When not pressed, the background is painted in the view's own background colour if that
        // is a plain ColorDrawable, and left transparent otherwise.
        if(eventActionState){
            bgPaint.color = bgColor
        }else{
            bgPaint.color = Color.TRANSPARENT
            if(background is ColorDrawable){
                bgPaint.color = (background as ColorDrawable).color
            }
        }

        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, bgAngle.toFloat(), bgAngle.toFloat(), bgPaint)

        // Rows get equal integer heights and each letter's baseline sits at the bottom of its row:
        // with a height of 540 px, singleHeight is 20 and the letter at index 2 is drawn at y 60.
        val singleHeight = height / list.size
        for (i in list.indices) {
            if(eventActionState){
                if(i == selectIndex){
                    paint.color = selectTextColor
                    paint.textSize = selectTextSize
                }else{
                    paint.color = downTextColor
                    paint.textSize = unSelectTextSize
                }
            }else{
                paint.color = unSelectTextColor
                paint.textSize = unSelectTextSize
            }

            val x = (width - paint.measureText(list[0])) / 2
            val y = singleHeight * i + singleHeight
            canvas.drawText(list[i], x, y.toFloat(), paint)
            // The paint is reset after each letter so the next one starts from default settings,
            // then anti-aliasing and left alignment are restored.
            paint.reset()
            paint.isAntiAlias = true
            paint.textAlign = Paint.Align.LEFT
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                eventActionState = false
                invalidate()
                return true
            }
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                eventActionState = true
                val yFloat = event.y
                // The touch y scales to an index: at y 105 on a 540 px strip, 105 / 540 * 27 is
                // 5.25, giving F; indices outside the list, as from a touch past the bottom edge,
                // are ignored without changing the selection.
                val selected = (yFloat / height * list.size).toInt()

                if (selected >= 0 && selected < list.size) {
                    mClickListener?.onSideBarScrollUpdateItem(list[selected])
                    selectIndex = selected
                    invalidate()
                }
                return true
            }
        }
        return true
    }

    interface OnIndexChangedListener {
        fun onSideBarScrollUpdateItem(word: String)
    }

    private var mClickListener: OnIndexChangedListener? = null

    fun setIndexChangedListener(listener: OnIndexChangedListener?) {
        mClickListener = listener
    }

    /**
     * Selects the matching letter and redraws only when it differs from the current one; an
     * unknown word leaves the selection unchanged, and the listener is not called.
     */
    fun onItemScrollUpdateText(word: String) {
        for (i in list.indices) {
            if (list[i] == word && selectIndex != i) {
                selectIndex = i
                invalidate()
            }
        }
    }

    companion object {
        private val list = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
    }

}
