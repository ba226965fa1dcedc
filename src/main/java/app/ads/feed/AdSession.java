package app.ads.feed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calrolin.usercenter.Group;

import java.util.Map;

/**
 * Contract for one loaded ad. Only getTimeout, isLoaded, getCreateTime, getWidth and onScroll have
 * defaults; every other member must be implemented.
 */
public interface AdSession {

    String getKey();

    void init(Context context);

    String getAdId();

    /**
     * Default 0 for implementations that set no timeout.
     */
    default long getTimeout() {
        return 0L;
    }

    /**
     * Defaults to false, so an implementation that does not override this never reports itself
     * loaded.
     */
    default boolean isLoaded() {
        return false;
    }

    boolean isReady();

    default long getCreateTime() {
        return 0L;
    }

    String getAdapterName();

    String getBrand();

    boolean isShown();

    void show(FragmentActivity activity, FragmentManager fragmentManager, String placement);

    String getTitle();

    String getBody();

    boolean isClosed();

    String getCategory();

    boolean isClickable();

    int getType();

    int getPriority();

    String getSubtitle();

    boolean isVerified();

    boolean isAutoPlay();

    int getPosition();

    long getLoadTime();

    int getSortOrder();

    String getIconUrl();

    default int getWidth() {
        return 0;
    }

    long getStartTime();

    String getImageUrl();

    int getHeight();

    String getMediaUrl();

    boolean isMuted();

    long getDuration();

    long getTimestamp();

    String getNetwork();

    String getSource();

    String getLandingUrl();

    long getReloadInterval();

    String[] getImageUrls();

    int getCount();

    int getRetryCount();

    /** Bus code of a user sync that waits for the remote config to have answered. */
    int getActiveSyncCode();

    /** Whether the login sheet offers the name and password login. */
    boolean isNameLoginEnabled();

    /** Whether stickers may lead to the web page of the spread rules (read once per process). */
    boolean isSdSpreadEnabled();

    String[] getClickUrls();

    boolean isSkippable();

    boolean isPaused();

    String getCtaText();

    String[] getImpressionUrls();

    Group getGroup();

    /**
     * No-op by default; only implementations that react to scrolling need to override it.
     */
    default void onScroll(int i) {
    }

    int getErrorCode();

    String[] getTrackingUrls();

    boolean isExpired();

    String getDescription();

    boolean isVisible();

    boolean isRewarded();

    Map<String, String> getExtras();

    long getExpireTime();

    void pause();

    String getTag();

    String getRegion();

    void resume();

    void reset();

    int getLayoutId();

    String[] getKeywords();

    String getMessage();

    String getButtonText();

    /**
     * Lifecycle call that pairs with init, pause, resume and reset.
     */
    void destroy();
}
