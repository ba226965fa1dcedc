package adconfig

import ad.renderer.BannerRenderer
import ad.renderer.InterstitialRenderer
import ad.renderer.RewardVideoRenderer
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ad.AdWrapper
import app.ads.vungle.VungleBannerAdapter
import app.ads.vungle.VungleInterstitialAdapter
import app.ads.vungle.VungleRewardedAdapter
import app.ads2.BannerAdRenderer
import app.ads2.InterstitialAdRenderer
import app.ads2.RewardedAdRenderer
import ads.render.AdmobBannerAdRender
import ads.render.AdmobInterstitialAdRender
import ads.render.AdmobRewardedAdRender
import ads.render.AdmobRewardedInterstitialAdRender
import ads.render.AdmobUnifiedAdRender
import render.AdRenderer

/**
 * Shows a loaded ad with the first renderer that can render it: a banner or native ad goes into
 * the given container (with the content view the caller inflated), a full-screen ad is shown over
 * the given activity. destroy hands the ad back to that renderer to be released.
 */
object AdPopupRenderer {

    private val renderers: List<AdRenderer> = listOf(
        AdmobBannerAdRender(),
        AdmobInterstitialAdRender(),
        AdmobRewardedAdRender(),
        AdmobRewardedInterstitialAdRender(),
        AdmobUnifiedAdRender(),
        BannerRenderer(),
        InterstitialRenderer(),
        ad.renderer.NativeAdRenderer(),
        RewardVideoRenderer(),
        BannerAdRenderer(),
        InterstitialAdRenderer(),
        app.ads2.NativeAdRenderer(),
        RewardedAdRenderer(),
        VungleBannerAdapter(),
        VungleInterstitialAdapter(),
        VungleRewardedAdapter(),
    )

    private fun rendererFor(ad: AdWrapper?): AdRenderer? =
        if (ad == null) null else renderers.firstOrNull { it.canRender(ad) }

    @JvmStatic
    fun render(context: Context?, container: ViewGroup?, view: View?, ad: AdWrapper?, pid: String?) {
        if (context == null || ad == null) return
        rendererFor(ad)?.render(context, container, view, ad, pid)
    }

    @JvmStatic
    fun renderInto(context: Context?, container: ViewGroup?, view: View?, ad: AdWrapper?, pid: String?) =
        render(context, container, view, ad, pid)

    @JvmStatic
    fun renderBanner(context: Context?, container: ViewGroup?, view: View?, ad: AdWrapper?, pid: String?) =
        render(context, container, view, ad, pid)

    @JvmStatic
    fun showBanner(context: Context?, container: ViewGroup?, view: View?, ad: AdWrapper?, pid: String?) =
        render(context, container, view, ad, pid)

    /** A full-screen ad (interstitial, rewarded) over the activity given as context. */
    @JvmStatic
    fun render(context: Context?, ad: AdWrapper?, pid: String?) = render(context, null, null, ad, pid)

    @JvmStatic
    fun show(context: Context?, ad: AdWrapper?, pid: String?) = render(context, ad, pid)

    @JvmStatic
    fun showPopup(context: Context?, ad: AdWrapper?, pid: String?) = render(context, ad, pid)

    @JvmStatic
    fun showPopupAd(context: Context?, ad: AdWrapper?, pid: String?) = render(context, ad, pid)

    @JvmStatic
    fun destroy(ad: AdWrapper?) {
        if (ad == null) return
        rendererFor(ad)?.destroy(ad)
    }

    @JvmStatic
    fun dispose(ad: AdWrapper?) = destroy(ad)

    @JvmStatic
    fun release(ad: AdWrapper?) = destroy(ad)

    @JvmStatic
    fun dismiss(ad: AdWrapper?) = destroy(ad)

    /** A full-screen ad that has closed is handed back here once its caller is done with it. */
    @JvmStatic
    fun render(ad: AdWrapper?) = destroy(ad)
}
