// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here (see README).
// Requests and configurations hold what they are given; loads complete later on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    /**
     * Does nothing, and setRequestConfiguration below ignores its argument, whereas the SDK starts
     * up and applies the test device ids to later requests.
     */
    fun initialize(context: Context) {}

    fun setRequestConfiguration(configuration: RequestConfiguration) {}
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    class Builder {
        private var testDeviceIds = emptyList<String>()

        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids }

        fun build() = RequestConfiguration(testDeviceIds)
    }
}

class AdRequest private constructor(val networkExtras: Map<Class<*>, Bundle>) {
    class Builder {
        private val networkExtras = HashMap<Class<*>, Bundle>()

        fun addNetworkExtrasBundle(adapter: Class<*>, extras: Bundle) = apply { networkExtras[adapter] = extras }

        fun build() = AdRequest(networkExtras.toMap())
    }
}

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(errorCode: LoadAdError) {}

    open fun onAdOpened() {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdShowedFullScreenContent() {}
}

/** Delivers one plain native ad to forNativeAd's listener, then tells the AdListener it loaded. */
class AdLoader private constructor(
    private val onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    /**
     * Ignores the request and never reports a failure, unlike the SDK, which fetches from the
     * network and may call onAdFailedToLoad.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            onNativeAdLoaded?.onNativeAdLoaded(NativeAd("Stand-in ad", "An ad from stubs/", "Open", adListener))
            adListener?.onAdLoaded()
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onNativeAdLoaded = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(onNativeAdLoaded, adListener)
    }
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun pause() {}
}
