/*
 * Keeps the cache of loaded ads and the listener registry, both keyed by AdInfo, and passes load,
 * click, impression and extra events on to registered listeners. The package-level on* methods
 * send tracking through AdTracker first and then call the internal dispatcher. The dispatcher
 * merges the listeners registered under the universal key, the exact AdInfo and the pid-only
 * parent key before it calls them. onAdLoadStart marks non-preload loads in pendingPids, and the
 * later success or failure call removes that mark to decide whether the result counts as a
 * preload. Impressions evict the shown ad from the cache unless isSpecialPid holds.
 */
package ad.manager;

import android.content.Context;

import app.ad.AdCache;
import app.ad.AdInfo;
import app.ad.AdWrapper;
import adconfig.AdConfig;
import core.AppContext;
import app.ads.callback.BaseAdCallback;
import ads.callback.AdBaseListener;
import ads.callback.AdDismissListener;
import ads.callback.AdDisplayListener;
import ads.callback.AdLoadException;
import ads.callback.AdLoadListener;
import logging.Logger;
import tracking.AdTracker;
import utils.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AD的回调入口: 当加载完成, 曝光, 点击等调用回调
 * AdCacheManager
 */
class AdCacheManager {
    private static final String TAG = "AD.AdManagerHelper";

    /**
     * Event kinds passed to dispatchToListeners; dispatchEvent maps each one to a single
     * AdLoadListener method, and any other value calls nothing.
     */
    private static final int CALLBACK_TYPE_CLICK = 0;
    private static final int CALLBACK_TYPE_IMPRESSION = 1;
    private static final int CALLBACK_TYPE_EVENT = 2;

    /**
     * One entry per AdInfo: cacheAd replaces any earlier entry, and getCachedAd judges freshness
     * through ObjectUtils.isValid against AdConfig.getCacheTimeout().
     */
    private final Map<AdInfo, AdCache> adCache = new ConcurrentHashMap<>();// <pid, 缓存>
    /**
     * Values are synchronized LinkedHashSets that addListener creates on demand; removeListener
     * empties sets but never removes keys, so dumpListeners can show zero-size entries.
     */
    private final Map<AdInfo, Set<AdBaseListener>> listeners = new ConcurrentHashMap<>();// <pid, listeners>
    /**
     * Holds the AdInfo keys whose load began through onAdLoadStart without preloadFirm; if a key
     * is still present when the load finishes, the result was a normal, non-preload load.
     */
    private final Set<AdInfo> pendingPids = Collections.synchronizedSet(new HashSet<>());

    /**
     * Registered under universalPid. Its load callbacks go to AdDismissListener or
     * AdDisplayListener through dispatchLoaderListeners, and its click, impression and extra-event
     * callbacks go to AdLoadListener through dispatchToListeners.
     */
    private final BaseAdCallback dispatcher = new BaseAdCallback() {
        @Override
        public void onAdDismissed(AdInfo adInfo, AdWrapper ad, boolean preload) {
            // The log prefers the weight from the loaded ad's own AdInfo and falls back to the
            // requested adInfo when ad or its AdInfo is null.
            int level = ad != null && ad.getAdInfo() != null ? ad.getAdInfo().getWeight() : adInfo.getWeight();
            Logger.debug(TAG, "onAdLoadSucc"
                    + ": preload=" + preload
                    + "; pid=" + adInfo.getPid() + "-" + adInfo.getLevel() + "|" + adInfo.getAdId() + "|" + level);
            // Success path: the fresh AdLoadException only fills the parameter, and
            // dispatchLoaderListener does not pass it on when event is true.
            dispatchLoaderListeners(adInfo, true, ad, preload, new AdLoadException());
        }

        @Override
        public void onAdDisplayed(AdInfo adInfo, boolean preload, AdLoadException exception) {
            Logger.debug(TAG, "onAdLoadFailed"
                    + ": preload=" + preload
                    + "; pid=" + adInfo.getPid() + "-" + adInfo.getLevel() + "|" + adInfo.getAdId());
            Logger.warn(TAG, "onAdLoadFailed", exception);
            // Listeners get the received exception, or a new AdLoadException when it is null, and
            // an empty wrapper.
            dispatchLoaderListeners(adInfo, false, AdWrapper.create(), preload, exception != null ? exception : new AdLoadException());
        }

        @Override
        public void onAdShown(AdWrapper ad) {
            Logger.debug(TAG, "onAdClicked: pid=" + ad.getPid());
            // Clicks carry no subtype or data, so 0 and null are passed.
            dispatchToListeners(ad, CALLBACK_TYPE_CLICK, 0, null);
        }

        @Override
        public void onAdLoaded(AdWrapper ad) {
            int level = ad.getAdInfo() != null ? ad.getAdInfo().getWeight() : -1;
            Logger.debug(TAG, "onAdImpression: pid=" + ad.getPid() + "-" + ad.getLevel() + "|" + ad.getAdId() + "|" + level);
            // The impression is recorded with AdManager before any listener runs.
            AdManager.getInstance().recordImpression(ad);
            dispatchToListeners(ad, CALLBACK_TYPE_IMPRESSION, 0, null);
        }

        @Override
        public void onAdEvent(AdWrapper ad, int eventType, Map<String, Object> data) {
            Logger.debug(TAG, "onAdExtraEvent: pid=" + ad.getPid() + "-" + ad.getLevel() + "|" + ad.getAdId() + "; eventType=" + eventType);
            dispatchToListeners(ad, CALLBACK_TYPE_EVENT, eventType, data);
        }

        /**
         * 调用全局Listener和其它listener
         *
         * @param ad               ad对象
         * @param callbackType     CALLBACK_TYPE_CLICK、CALLBACK_TYPE_IMPRESSION或CALLBACK_TYPE_EVENT
         * @param callbackSubtype 仅当callbackType为CALLBACK_TYPE_EVENT时才有值
         * @param data                额外数据
         */
        private void dispatchToListeners(AdWrapper ad, int callbackType, int callbackSubtype, Map<String, Object> data) {
            AdInfo adInfo = ad.getAdInfo();
            // Copies the global set into a new HashSet so dispatch iterates a snapshot; the
            // universal entry is always present because the constructor registers the dispatcher
            // there and removeListener refuses to remove it.
            Set<AdBaseListener> listenerSet = new HashSet<>(listeners.get(universalPid));// 全局Listener

            // Merging into one HashSet collapses a listener registered under several keys into a
            // single call, and call order follows the HashSet, not registration order.
            if (listeners.get(adInfo) != null) {// 精确匹配的listener
                listenerSet.addAll(listeners.get(adInfo));
            }

            // 父级别的listener通知监听器
            AdInfo parent = AdInfo.createParent(adInfo.getPid());
            // createParent builds a key from the pid alone, so listeners registered on that key also
            // receive events for every AdInfo sharing the pid.
            if (listeners.containsKey(parent) && listeners.get(parent) != null) {
                listenerSet.addAll(listeners.get(parent));
            }

            for (AdBaseListener listener : listenerSet) {
                // The dispatcher is itself in the universal set, and skipping it keeps events from
                // looping back into it.
                if (listener == dispatcher) continue;
                // Only AdLoadListener implementations receive click, impression and extra events.
                // No exception is caught here, so a throwing listener ends the loop and the
                // exception reaches the caller.
                if (listener instanceof AdLoadListener) {
                    dispatchEvent((AdLoadListener) listener, ad, callbackType, callbackSubtype, data);
                }
            }
        }

        private void dispatchEvent(AdLoadListener listener, AdWrapper wrapper, int callbackType, int subType, Map<String, Object> data) {
            // An unknown callbackType falls through the switch without calling the listener.
            switch (callbackType) {
                case CALLBACK_TYPE_CLICK:
                    listener.onAdShown(wrapper);
                    break;
                case CALLBACK_TYPE_IMPRESSION:
                    listener.onAdLoaded(wrapper);
                    break;
                case CALLBACK_TYPE_EVENT:
                    listener.onAdEvent(wrapper, subType, data);
                    break;
            }
        }

        /**
         * 回调AdDismissListener/AdDisplayListener
         *
         * @param pid     广告位
         * @param event   true为加载成功, false为加载失败
         * @param preload 是否为预加载
         * @param error   失败原因
         * @param ad      被加载的广告对象
         */
        private void dispatchLoaderListener(AdInfo pid, AdBaseListener listener, boolean event, AdWrapper ad, boolean preload, AdLoadException error) {
            try {
                // Success reaches AdDismissListener only for non-preload loads, while failures
                // reach AdDisplayListener whatever preload is; for example, event=true with
                // preload=true calls nothing.
                if (event && !preload && listener instanceof AdDismissListener) {
                    ((AdDismissListener) listener).onAdDismissed(pid, ad, preload);
                } else if (!event && listener instanceof AdDisplayListener) {
                    ((AdDisplayListener) listener).onAdDisplayed(pid, preload, error);
                }
            } catch (Exception e) {
                // Catching here lets the loop in dispatchLoaderListeners go on to the remaining
                // listeners after one of them throws.
                Logger.error(TAG, "dispatchLoaderListener: ", e);
            }
        }

        /**
         * 回调全局、当前pid和父级pid下的AdDismissListener/AdDisplayListener
         *
         * @param event   true为加载成功, false为加载失败
         * @param ad      被加载的广告对象
         * @param preload 是否为预加载
         * @param error   失败原因
         */
        private void dispatchLoaderListeners(AdInfo adInfo, boolean event, AdWrapper ad, boolean preload, AdLoadException error) {
            Logger.debug(TAG, "dispatchLoaderListener: preload=" + preload
                    + "; pid=" + adInfo.getPid() + "-" + adInfo.getLevel());

            // Uses the same three-way merge as dispatchToListeners: global, exact key, then the
            // pid-only parent, with each listener called once.
            Set<AdBaseListener> listenerSet = new HashSet<>(listeners.get(universalPid));// 全局Listener

            if (listeners.containsKey(adInfo) && listeners.get(adInfo) != null) {
                listenerSet.addAll(listeners.get(adInfo));
            }

            // 父级别的listener通知监听器
            AdInfo parent = AdInfo.createParent(adInfo.getPid());
            if (listeners.containsKey(parent) && listeners.get(parent) != null) {
                listenerSet.addAll(listeners.get(parent));
            }

            for (AdBaseListener listener : listenerSet) {
                if (listener == dispatcher) continue;
                dispatchLoaderListener(adInfo, listener, event, ad, preload, error);
            }
        }
    };

    private final Context context = AppContext.get();
    /**
     * A registry key for listeners that should hear events for every pid. The dispatcher reads it
     * only while dispatching, which happens after field initialisation has finished.
     */
    private final AdInfo universalPid = AdInfo.parse("universal", "universal");

    /**
     * Registering here guarantees that the universal entry exists; both dispatch methods copy that
     * entry without a null check.
     */
    AdCacheManager() {
        // 将分发器注册到全局pid下
        addListener(universalPid, dispatcher);
    }

    /**
     * A null key or listener is ignored. computeIfAbsent creates the set once per key, and adding
     * the same listener twice under one key keeps one copy.
     */
    void addListener(AdInfo pid, AdBaseListener listenerSet) {
        if (pid == null || listenerSet == null) return;
        Set<AdBaseListener> listenersSet = listeners.computeIfAbsent(pid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        listenersSet.add(listenerSet);
    }

    /**
     * Removes the listener from every key's set. Refusing the dispatcher keeps the universal entry
     * and all dispatching working, and empty sets stay in the map.
     */
    void removeListener(AdBaseListener listener) {
        if (listener == dispatcher) return;
        synchronized (listeners) {
            for (Set<AdBaseListener> listenerSet : listeners.values()) {
                listenerSet.remove(listener);
            }
        }
    }

    /**
     * A null collection is a no-op; each element goes through removeListener, so the dispatcher is
     * skipped if it is included.
     */
    void removeListeners(Collection<AdBaseListener> listenerSets) {
        if (listenerSets == null) return;
        for (AdBaseListener listener : listenerSets) {
            removeListener(listener);
        }
    }

    /**
     * Returns null on a miss. A concrete pid hits only while its entry is within
     * AdConfig.getCacheTimeout(). A parent pid returns the first child, in getSortedChildren
     * order, whose entry is within the same timeout.
     */
    AdWrapper getCachedAd(AdInfo adInfo) {
        if (!adInfo.isParent()) {
            // 若为具体pid
            AdCache cache = adCache.get(adInfo);
            if (ObjectUtils.isValid(cache, AdConfig.getCacheTimeout())) {
                AdWrapper wrapper = cache.getAdWrapper();
                // The cached wrapper's AdInfo is changed in place, so this lookup's request id
                // stays on the cached object for later hits.
                wrapper.getAdInfo().setRequestId(adInfo.getRequestId()); // 当命中缓存时,用配置pid父级覆盖
                return wrapper;
            }
        } else {
            // 若为配置pid, 则依次读取子pid的缓存
            for (AdInfo subAdInfo : adInfo.getSortedChildren()) {
                AdCache cache = adCache.get(subAdInfo);
                if (!ObjectUtils.isValid(cache, AdConfig.getCacheTimeout())) {
                    continue;
                }
                cache.getAdWrapper().getAdInfo().setRequestId(adInfo.getRequestId()); // 当命中缓存时,用配置pid父级覆盖
                return cache.getAdWrapper();
            }
        }
        return null;
    }


    /**
     * Replaces any earlier entry for the key and stamps it with the current time, which restarts
     * its timeout.
     */
    void cacheAd(AdInfo adInfo, AdWrapper ad) {
        adCache.put(adInfo, new AdCache(ad, System.currentTimeMillis()));
    }

    /**
     * Lists one line per cached key, showing only the pid and a fixed 1; cached objects and their
     * ages are not printed.
     */
    String dumpAdCache() {
        StringBuilder sb = new StringBuilder("\n********** ad cache **********\n");
        for (AdInfo k : adCache.keySet()) {
            sb.append(k.getPid()).append(" => 1\n");
        }
        sb.append("*************************\n");
        return sb.toString();
    }

    String dumpListeners() {
        StringBuilder sb = new StringBuilder("\n********** ad listener **********\n");
        for (AdInfo k : listeners.keySet()) {
            // Prints 0* for a key whose set is null, otherwise the set size.
            sb.append(k.getPid()).append(" => ").append(listeners.get(k) == null ? "0*" : listeners.get(k).size()).append("\n");
        }
        sb.append("*************************\n");
        return sb.toString();
    }

    /**
     * 以pl3或sl3开头的pid, 其缓存不会被移除
     */
    boolean isSpecialPid(AdInfo adInfo) {
        String pid = adInfo.getPid();
        return pid.startsWith("pl3") || pid.startsWith("sl3");
    }

    void onAdClicked(AdWrapper ad) {
        // Tracks the click first, then reaches AdLoadListener.onAdShown through the dispatcher.
        AdTracker.trackClick(context, ad);
        dispatcher.onAdShown(ad);
    }

    void removeCachedAd(AdInfo adInfo) {
        // Special pids return before removal, so their cached ad survives impressions.
        if (isSpecialPid(adInfo)) return;
        AdCache cache = adCache.remove(adInfo);
        Logger.debug(TAG, "unCacheAd: " + adInfo.getPid() + "\n cache=" + cache);
    }

    void onAdExtraEvent(AdWrapper ad, int eventType, Map<String, Object> data) {
        // Tracks the extra event first, then reaches AdLoadListener.onAdEvent through the
        // dispatcher.
        AdTracker.trackExtraEvent(context, ad, eventType, data);
        dispatcher.onAdEvent(ad, eventType, data);
    }

    void onAdImpression(AdWrapper ad) {
        // Eviction happens before dispatch, so a listener that calls getCachedAd for a concrete
        // key during the impression callback gets null, and one that asks for the parent key gets
        // another fresh child or null.
        removeCachedAd(ad.getAdInfo()); // 广告展示后移除其缓存

        AdTracker.trackImpression(context, ad);
        dispatcher.onAdLoaded(ad);
    }

    void onAdLoadFailed(AdInfo adInfo, boolean findFail, long time, AdLoadException reason) {
        // Example: onAdLoadStart(a, false) adds a, so remove returns true and preload is false. A
        // load started with preloadFirm true never added a, so remove returns false and preload is
        // true.
        boolean preload = !pendingPids.remove(adInfo);// 移除成功，表示正常的广告加载，preload取反
        AdTracker.trackLoadFailed(context, adInfo, preload, time, reason);
        dispatcher.onAdDisplayed(adInfo, preload, reason);
    }

    void onAdLoadStart(AdInfo adInfo, boolean preloadFirm) {
        if (preloadFirm) return;// 预加载时不记录
        pendingPids.add(adInfo);
        AdTracker.trackLoadStart(context, adInfo);
    }

    void onAdLoadSucceeded(AdInfo adInfo, AdWrapper ad, boolean findSuss, long time, Boolean preloadFirm) {
        boolean preload = false;// preload=false，表示正常的广告加载事件
        // An explicit preloadFirm wins and leaves pendingPids untouched, so a mark added by
        // onAdLoadStart stays in the set.
        if (preloadFirm != null) {// 当preloadFirm不为空，表示使用外部传值进来的
            preload = preloadFirm;
        } else if (!pendingPids.remove(adInfo)) {// 移除成功，表示正常的广告加载，preload取反
            preload = true;
        }

        AdTracker.trackLoadSucceeded(context, adInfo, preload, findSuss, time);
        // The dispatcher then calls AdDismissListener.onAdDismissed only when preload is false.
        dispatcher.onAdDismissed(adInfo, ad, preload);
    }
}
