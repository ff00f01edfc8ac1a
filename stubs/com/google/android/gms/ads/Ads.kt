// Stand-in for the ad service, which is not served: only the members the app calls. It makes no
// network request; AdView is a plain view of the banner's size.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** A banner as wide as given, in dp: 50 dp high, 90 dp from tablet width on. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, if (width < 728) 50 else 90)
    }
}

class AdView(context: Context) : View(context) {
    var adUnitId = ""
    private var adSize: AdSize? = null

    fun setAdSize(size: AdSize) {
        adSize = size
        requestLayout()
    }

    fun loadAd(request: AdRequest) {
        setBackgroundColor(0xFF9E9E9E.toInt())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        val size = adSize ?: return setMeasuredDimension(0, 0)
        setMeasuredDimension((size.width * density).toInt(), (size.height * density).toInt())
    }
}
