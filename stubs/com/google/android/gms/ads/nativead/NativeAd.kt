// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here (see README).
// A native ad has a headline, body and call to action; a click on the view that holds it opens it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener

class NativeAd internal constructor(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    internal var adListener: AdListener?
) {
    /**
     * icon, price and store are always null here, whereas the SDK fills them when the ad supplies
     * them.
     */
    val icon: Image? = null
    val price: String? = null
    val store: String? = null

    fun destroy() {
        adListener = null
    }

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var priceView: View? = null
    var storeView: View? = null
    var nativeAd: NativeAd? = null
        set(ad) {
            field = ad
            setOnClickListener { ad?.adListener?.onAdOpened() }
        }
}
