package jp.evtetro.onestroke

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class BoxWebView : WebView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) :
            super(context, attrs)
    // Keep the view square, using the measured width as the side length
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring first fills measuredWidth with the width the parent allows; the height from
        // this pass is then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
