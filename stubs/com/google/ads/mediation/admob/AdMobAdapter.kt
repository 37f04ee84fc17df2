// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here (see README).
// The adapter class only names the network that an AdRequest's extras bundle is for.
package com.google.ads.mediation.admob

class AdMobAdapter
