/*
 * Builds share links for packs, stickers, bookmarks and users and turns them into short links
 * through Firebase Dynamic Links. createLink first builds a long URI for the link type, wraps it
 * in a dynamic-link builder with Android, iOS and analytics parameters, then requests a short
 * link. It blocks the calling thread for up to 5000 ms on a one-count latch. The completion
 * callback stores any result in a holder and releases the latch, whether the request succeeded or
 * not. shortenLink follows the same latch-and-holder pattern but resolves an existing link instead
 * of creating one.
 */
package app.link;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.tasks.Task;

import app.ads.feed.AdSession;
import app.media.BlockingWaiter;
import app.media.StringUtils;
import app.media.UriUtils;
import core.AppContext;
import locator.ServiceLocator;
import logging.Logger;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class DynamicLinkUtils {

    private static final String TAG = "DynamicLinkUtils";


    /**
     * Each constant's string value becomes the analytics campaign of a created link.
     */
    public enum LinkType {
        PACK("pack"), STICKER("sticker"), BOOKMARK("bookmark"), USER("user"), OTHER("other");
        String value;

        LinkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }


    /**
     * Rejects null or empty paths and any path containing the short-link host, so "" gives false.
     */
    public static boolean isValidLinkPath(String linkPath) {
        return !(StringUtils.isEmpty(linkPath) || StringUtils.contains(linkPath, "short-links.example"));
    }

    public static Pair<Boolean, String> createLink(LinkType type, String link, String title, String appName) {

        // One count is enough because exactly one completion callback fires per request.
        BlockingWaiter.Latch doneSignal = BlockingWaiter.newLatch(1);


        BlockingWaiter.Holder<String> shortenUrl = new BlockingWaiter.Holder<>();


        // A non-empty title replaces the link, so it becomes both the path segment and the
        // analytics content.
        if (!TextUtils.isEmpty(title)) {
            link = title;
        }


        Uri longDynamicLink = buildBaseUri(type, link);


        DynamicLink.Builder builder = buildDynamicLink(type, longDynamicLink, link, appName);


        // Request the short link and wait up to 5 seconds for it
        builder.buildShortDynamicLink(2)
                .addOnCompleteListener(task -> onShortLinkComplete(shortenUrl, doneSignal, task));
        // On timeout the holder stays empty, so the result falls back to the long URI rather than
        // failing.
        doneSignal.await(5000);


        final String shortLink = shortenUrl.get();

        Logger.log(TAG, "genLink: " + shortLink);

        // Null here covers three cases: a failed task, a missing result, or a timeout.
        if (shortLink != null) {
            return new Pair<>(true, shortLink);
        } else {
            return new Pair<>(false, longDynamicLink.toString());
        }
    }

    /**
     * Returns the resolved link, or null on failure, on a null result or after the 5000 ms wait.
     */
    public static Uri shortenLink(Uri longDynamicLink) {
        BlockingWaiter.Latch doneSignal = BlockingWaiter.newLatch(1);


        BlockingWaiter.Holder<Uri> shortenUrl = new BlockingWaiter.Holder<>();


        FirebaseDynamicLinks.getInstance().getDynamicLink(longDynamicLink)
                .addOnSuccessListener(result -> onShortLinkSuccess(shortenUrl, doneSignal, result))
                .addOnFailureListener(exception -> onShortLinkFailure(doneSignal, exception));

        doneSignal.await(5000);
        return shortenUrl.get();

    }

    /**
     * The latch is released even when the result is null, so the waiting caller never hangs past
     * its own timeout.
     */
    private static void onShortLinkSuccess(BlockingWaiter.Holder<Uri> shortenUrl, BlockingWaiter.Latch doneSignal, PendingDynamicLinkData result) {
        if (result != null) {
            shortenUrl.set(result.getLink());
        }
        doneSignal.countDown();
    }


    /**
     * The exception is dropped, and releasing the latch lets shortenLink return null at once.
     */
    private static void onShortLinkFailure(BlockingWaiter.Latch doneSignal, Exception e) {
        doneSignal.countDown();
    }

    /**
     * The holder is only set when the task succeeded and carries a non-null short link. Every path
     * still counts down the latch.
     */
    private static void onShortLinkComplete(BlockingWaiter.Holder<String> shortenUrl, BlockingWaiter.Latch doneSignal, Task<ShortDynamicLink> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            Uri shortLink = task.getResult().getShortLink();
            if (shortLink != null) {
                String shortString = shortLink.toString();
                shortenUrl.set(shortString);
                Logger.log(TAG,"short -> " + shortString);
            }
        } else {
            Logger.log(TAG,"task failed");
        }
        doneSignal.countDown();

    }

    /**
     * Fixes the analytics source to "share" for links made through the share flow.
     */
    public static Pair<Boolean, String> createShareLink(LinkType type, String link, String title) {
        return createLink(type, link, title, "share");
    }




    /**
     * The Android parameter uses the running app's package name and the iOS parameter uses
     * AdSession.getNetwork(). Analytics records appName as the source, "link" as the medium, the
     * link text as the content and the type value as the campaign.
     */
    private static DynamicLink.Builder buildDynamicLink(LinkType type, Uri longDynamicLink, String link, String appName) {
        return FirebaseDynamicLinks.getInstance().createDynamicLink().setDomainUriPrefix("https://app-links.example/l/")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(AppContext.get().getPackageName())
                        .build())
                .setIosParameters(new DynamicLink.IosParameters.Builder(ServiceLocator.get(AdSession.class).getNetwork())
                        .build())
                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                        .setSource(appName)
                        .setMedium("link")
                        .setContent(link)
                        .setCampaign(type.getValue())
                        .build())
                .setLink(longDynamicLink);
    }



    private static Uri buildBaseUri(LinkType type, String link) {
        Uri longDynamicLink;
        switch (type) {
            case PACK:
                longDynamicLink = UriUtils.parse("https://app-links.example/p/" + link);
                break;
            case STICKER:
                longDynamicLink = UriUtils.parse("https://app-links.example/s/" + link);
                break;
            case BOOKMARK:
                longDynamicLink = UriUtils.parse("https://app-links.example/b/" + link);
                break;
            case USER:
                longDynamicLink = UriUtils.parse("https://app-links.example/u/"+link);
                break;
            default:
                // For OTHER, the AdSession region string is parsed as the whole URI and the link
                // argument is ignored.
                String region = ServiceLocator.get(AdSession.class).getRegion();
                longDynamicLink = UriUtils.parse(region);
                break;

        }
        return longDynamicLink;
    }
}
