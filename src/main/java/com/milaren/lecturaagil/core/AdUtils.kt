/*
 * Wraps the Mobile Ads SDK in a singleton that starts the SDK, loads and shows interstitials,
 * loads native ads into a given view, and builds the shared ad request. A loaded interstitial is
 * cached in mInterstitialAd by the load callback, and showing it clears the cache. Native ads are
 * skipped for one hour after the user opens one; the time of that open is kept in
 * SharedPreferences. The current native ad is kept so it can be destroyed when the next one
 * arrives.
 */
package com.milaren.lecturaagil.core

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.milaren.lecturaagil.R
import java.util.Date

object AdUtils {

    /**
     * Holds the native ad bound most recently, so populateNativeAdView can destroy it before
     * binding a new one.
     */
    private var nativeAd: NativeAd?    = null
    /**
     * Null until a load succeeds; it is set asynchronously in onAdLoaded and cleared after a show
     * or a failure.
     */
    var mInterstitialAd: InterstitialAd? = null

    fun initialize(ctx: Context) {
        MobileAds.initialize(ctx)
    }

    private fun loadInterstitialIfNeeded(ctx: Context,custom: Boolean){
        if(mInterstitialAd==null) loadInterstitial(ctx,custom)
    }
    /**
     * Loading is asynchronous, so mInterstitialAd is not yet set when this returns; the result
     * arrives in the callbacks below.
     */
    fun loadInterstitial(ctx:Context,custom: Boolean){
        var adRequest = commonAdRequest(custom)
        // This callback is attached to the loaded ad in onAdLoaded, so it only fires for ads that
        // loaded.
        val contentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
                Log.d("AD.INSERSTITIAL","Ad was dismissed.")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // Called when fullscreen content failed to show.
                Log.d("AD.INSERSTITIAL","Ad failed to show.")
            }

            override fun onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            // Make sure to set your reference to null so you don't
            // show it a second time.
                Log.d("AD.INSERSTITIAL","Ad showed fullscreen content.")

                mInterstitialAd = null
            }
        }
        // On success the ad gets the full-screen callbacks and is cached; on failure the cache is
        // reset to null.
        InterstitialAd.load(ctx,"", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d("AD.INSERSTITIAL",adError.message)
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.d("AD.INSERSTITIAL","Ad was loaded.")
                interstitialAd.fullScreenContentCallback = contentCallback
                mInterstitialAd = interstitialAd
            }

        })

    }

    /**
     * Saves the current time in epoch milliseconds. commit() writes it at once, so the next
     * showAddNative check sees the new value.
     */
    fun storeDateClick(ctx:Context){
        var sharedPref = ctx.getSharedPreferences(ctx.getString(R.string.preference_file_key),Context.MODE_PRIVATE)
        var date = Date().time
        with(sharedPref.edit()){
            putLong(ctx.getString(R.string.saved_last_date_ad),date)
            commit()
        }
    }

    /**
     * Returns 0 when nothing has been saved yet, so the elapsed time is very large and the
     * one-hour check passes.
     */
    private fun readLastAdDate(ctx: Context): Long{
        var sharedPref = ctx.getSharedPreferences(ctx.getString(R.string.preference_file_key),Context.MODE_PRIVATE)
        return sharedPref.getLong(ctx.getString(R.string.saved_last_date_ad),0)
    }

    fun showAddNative(
        adView: NativeAdView,
        ctx: Context,
        custom: Boolean,
        orientation: Int,
        tvAd: TextView
    ) {
        // 60*60*1000 = 3,600,000 ms, or one hour. For example, an ad opened 30 minutes ago gives
        // 1,800,000 < 3,600,000, so no ad is requested.
        if(Date().time-readLastAdDate(ctx)<60*60*1000)
        {
            // Only the label is hidden here; adView keeps its current visibility.
            tvAd.visibility = View.GONE
            return
        }
        tvAd.visibility = View.VISIBLE
        var adRequest = commonAdRequest(custom)
        // A loaded ad is bound by populateNativeAdView and its view shown. Opening it hides the
        // view and records the time, which starts the one-hour pause.
        val adLoader = AdLoader.Builder(ctx, "ad_native_unit_id")
            .forNativeAd { nativeAd -> populateNativeAdView(adView,orientation,nativeAd) }
            .withAdListener(object : AdListener() {

                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    Log.e("","")
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adView.visibility = View.VISIBLE
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    adView.visibility = View.INVISIBLE
                    storeDateClick(ctx)
                }
            })
            .build()

        adLoader.loadAd(adRequest)
    }

    /**
     * Because loading is asynchronous, show only displays an ad cached by an earlier load.
     * Clearing the reference afterwards lets the last call start loading the next ad.
     */
    fun showInterstitial(ctx: Activity,custom: Boolean){
        loadInterstitialIfNeeded(ctx,custom)
        mInterstitialAd?.show(ctx)
        mInterstitialAd = null
        loadInterstitialIfNeeded(ctx,custom)
    }


    /**
     * The previous native ad is destroyed before the new one is kept. In landscape the body and
     * icon are set to GONE, which frees their space, and the call-to-action is set to INVISIBLE,
     * which keeps its space. Price and store are hidden whenever they are null, whatever the
     * orientation.
     */
    private fun populateNativeAdView(
        adView: NativeAdView,
        orientation:Int,
        nativeAd: NativeAd
    ) {
        this.nativeAd?.destroy()
        this.nativeAd = nativeAd
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        var headLineView: TextView = adView.findViewById(R.id.ad_headline)
        with(headLineView){
            text = nativeAd.headline
        }
        adView.headlineView = headLineView
        adView.bodyView?.let {
            it.visibility = if(nativeAd.body == null || orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else{
                (adView.bodyView as TextView).text = nativeAd.body
                View.VISIBLE
            }
        }
        val iconView = adView.findViewById<ImageView>(R.id.ad_app_icon)
        iconView.visibility =  if (nativeAd.icon == null || orientation == Configuration.ORIENTATION_LANDSCAPE)  View.GONE else {
            iconView.setImageDrawable(nativeAd.icon?.drawable)
            View.VISIBLE
        }
        if(nativeAd.callToAction != null && orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }else
            adView.callToActionView?.visibility = View.INVISIBLE
        if(nativeAd.price == null){
            adView.priceView?.visibility = View.INVISIBLE
        }else{
            adView.priceView?.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if(nativeAd.store == null){
            adView.storeView?.visibility = View.INVISIBLE
        }else{
            adView.storeView?.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        // The ad is assigned last, after every asset view has been registered on adView.
        adView.nativeAd = nativeAd
    }

    /**
     * When custom is false, "npa"="1" asks for non-personalized ads; the content rating is capped
     * at G in every case. Each call also replaces the global request configuration with the test
     * device list, which affects all later requests.
     */
    fun commonAdRequest(custom:Boolean): AdRequest {
        var bundle = Bundle()
        if(!custom){
            bundle.putString("npa","1")
        }
        bundle.putString("max_ad_content_rating","G")
        var testEmulator = listOf("B3EEABB8EE11C2BE770B684D95219ECB","1EEFB87A651389431120F6A7450F158D","965C92090125044741935488CC8B96A2","E8EEE9C8E7D2CA96A782B8D8A9628FB8","350EF525CC013D8F0789E47132E39736","47C7B50ADC90576D90C1CE7B6CA9419B","E21E58661E3B9BA6819EBAC4139E74D5")
        var requestConfig = RequestConfiguration.Builder().setTestDeviceIds(testEmulator).build()
        MobileAds.setRequestConfiguration(requestConfig)
        return AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
            .build()
    }

}
