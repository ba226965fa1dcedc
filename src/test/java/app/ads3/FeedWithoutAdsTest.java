package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lokiai.facetoon.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.bookmark.AdViewHolder;
import app.sticker.items.AdFeedItem;
import app.sticker.items.OnlinePackItem;
import app.stickers.ui.PackListFragment;
import feed.FeedItem;
import packs.OnStandIn;
import sticker.adapter.StickerWrapperAdapter;
import start.StartApp;

/**
 * With feed ad slots served by the remote config and no ad to fill them (the SDK stand-ins
 * answer "no fill"), the Home pack feed still shows its packs, and the ad slots show no ad.
 */
public class FeedWithoutAdsTest extends StartApp {

    @Test
    @Override
    public void start() throws Exception {
        super.start();
        // The remote config now serves feed ad slots for the Home pack feed.
        FirebaseRemoteConfig.setRemoteValues(Map.of(
                "ad_conf", "{\"pids\":{\"pl1\":[{\"id\":\"A:N_I:unit-1\",\"timeout\":3000}]}}",
                "ad_feed_conf", "{\"pack_online\":{\"start\":1,\"interval\":3}}"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        Activity main = screens().get(screens().size() - 1);
        View feed = packFeed(((FragmentActivity) main).getSupportFragmentManager()).requireView();
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        StickerWrapperAdapter adapter = (StickerWrapperAdapter) list.getAdapter();
        SwipeRefreshLayout refresh = feed.findViewById(R.id.swipe_refresh_layout);
        OnStandIn.waitFor(() -> !refresh.isRefreshing() && !adapter.getItems().isEmpty());
        // The user pulls the list to refresh it (a fresh page, without the cached preview).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        OnStandIn.waitFor(() -> adapter.getItems().stream().anyMatch(i -> i instanceof AdFeedItem));
        List<FeedItem> items = adapter.getItems();
        AdFeedItem slot = (AdFeedItem) items.stream().filter(i -> i instanceof AdFeedItem).findFirst().orElseThrow();
        assertTrue(items.stream().filter(i -> i instanceof OnlinePackItem).count() > 1);
        // Laid out, the slot loads its ad: no fill, and the load fails (retried once). The app does
        // not redraw a slot for a failure, so its row may stay the empty placeholder.
        OnStandIn.waitFor(() -> {
            adRows(list); // lays the list out
            return slot.isFailed();
        });
        assertTrue(slot.isFailed());
        assertFalse(slot.hasAd());
        for (ViewGroup adRow : adRows(list)) assertEquals(0, ((ViewGroup) adRow.findViewById(R.id.ad_parent)).getChildCount());
    }

    /** The ad rows the list lays out. */
    private static ViewGroup[] adRows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return java.util.stream.IntStream.range(0, list.getChildCount()).mapToObj(i -> list.getChildViewHolder(list.getChildAt(i)))
                .filter(row -> row instanceof AdViewHolder).map(row -> (ViewGroup) row.itemView).toArray(ViewGroup[]::new);
    }

    /** The Home tab's pack feed, a child of the tab's pager. */
    private static Fragment packFeed(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PackListFragment) return f;
            Fragment child = f.isAdded() ? packFeed(f.getChildFragmentManager()) : null;
            if (child != null) return child;
        }
        return null;
    }
}
