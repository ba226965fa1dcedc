package app.feed.sheet;

import navigation.LifecycleHost;

/**
 * The "for you" tab of the sticker feed: the online sticker list in its default mode, as a page
 * its host can hand a requested page id to.
 */
public class ForYouTab extends StickerListFragment implements LifecycleHost {
}
