/*
 * A view that draws a rounded-rectangle border and then clears everything inside that same
 * rectangle. This leaves a transparent window framed by an outline. Stroke color, corner radius
 * and stroke width start from resource defaults in both constructors, and XML attributes can
 * override them. Drawing is in dispatchDraw, after children draw.
 */
package com.sysarel.customcomponents.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.extension.colorRes

class CameraCutOut : View {

    private var strokeColor = 0
    private var cornerRadius = 0F
    private var strokeWidth = 0F

    constructor(context: Context) : super(context) {
        strokeColor = context.colorRes(R.color.middleground_primary)
        cornerRadius = context.resources.getDimension(R.dimen.camera_cut_out_default_radius)
        strokeWidth = context.resources.getDimension(R.dimen.camera_cut_out_default_stroke_width)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        strokeColor = context.colorRes(R.color.middleground_primary)
        cornerRadius = context.resources.getDimension(R.dimen.camera_cut_out_default_radius)
        strokeWidth = context.resources.getDimension(R.dimen.camera_cut_out_default_stroke_width)
        setAttributes(attributeSet)
    }

    private fun setAttributes(attributeSet: AttributeSet) {
        val styledAttributes = context.theme
                .obtainStyledAttributes(attributeSet, R.styleable.CameraCutOut, 0, 0)
        // Each attribute falls back to the same resource default that the constructor already set,
        // so a missing attribute changes nothing.
        strokeColor = styledAttributes.getColor(R.styleable.CameraCutOut_cameraCutOutStrokeColor, context.colorRes(R.color.middleground_primary))
        cornerRadius = styledAttributes.getDimension(R.styleable.CameraCutOut_cameraCutOutCornerRadius, context.resources.getDimension(R.dimen.camera_cut_out_default_radius))
        strokeWidth = styledAttributes.getDimension(R.styleable.CameraCutOut_cameraCutOutStrokeWidth, context.resources.getDimension(R.dimen.camera_cut_out_default_stroke_width))
        styledAttributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are passed through unchanged rather than resolved against any content
        // size.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // New Paint and Path objects are built on every draw.
        val eraser = Paint()
        eraser.isAntiAlias = true
        eraser.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        val border = Paint()
        border.isAntiAlias = true
        border.strokeWidth = strokeWidth
        border.color = strokeColor
        border.style = Paint.Style.STROKE
        // The rectangle is inset by strokeWidth on each side. For example, width 200, height 100
        // and stroke 4 give the frame (4,4,196,96).
        val frame = RectF(0f + strokeWidth, 0f + strokeWidth, width - strokeWidth, height - strokeWidth)
        val path = Path()
        path.addRoundRect(frame, cornerRadius, cornerRadius, Path.Direction.CW)

        // The stroke is centered on the path, and the CLEAR fill that follows erases its inner
        // half. With stroke 4, only the 2 px band outside the frame stays visible. The order
        // matters, since clearing first would let the border cover the window.
        canvas.drawPath(path, border)
        canvas.drawRoundRect(frame, cornerRadius, cornerRadius, eraser)
    }
}
