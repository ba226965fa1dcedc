package app.stickers.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.base.FragmentContainerActivity;
import com.google.gson.JsonParser;
import com.lokiai.facetoon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.sticker.items.OnlinePackItem;
import core.AppContext;
import packs.OnStandIn;
import standin.backend.BackendStandIn;

/** The pack feed pages: the next page of packs goes below the packs already shown. */
@RunWith(RobolectricTestRunner.class)
public class PackListFragmentTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = OnStandIn.start();
        // 8 seeded packs and 14 more: two pages of 12.
        StringBuilder packs = new StringBuilder();
        for (int i = 1; i <= 14; i++) {
            packs.append(i > 1 ? "," : "").append("{\"identifier\":\"p-more-").append(i).append("\",\"name\":\"More ").append(i)
                    .append("\",\"authorId\":\"u-ana\",\"stickers\":[\"1\",\"2\",\"3\"]}");
        }
        backend.seed(JsonParser.parseString("{\"packs\":[" + packs + "]}").getAsJsonObject());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void nextPageIsAddedBelowTheFirst() throws Exception {
        OnStandIn.startFrescoInJava(ApplicationProvider.getApplicationContext());
        Intent intent = new Intent(AppContext.get(), FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.INTENT_EXTRAS_FRAGMENT_CLASS_NAME, PackListFragment.class.getName());
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        PackListFragment feed = (PackListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        OnStandIn.waitFor(() -> packIds(feed).size() >= 12);
        List<String> first = packIds(feed);
        assertTrue(first.toString(), first.size() >= 12);
        // The list laid out to its end shows the footer, which loads the next page.
        RecyclerView list = feed.requireView().findViewById(R.id.recycler_view);
        OnStandIn.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 40000);
            return packIds(feed).size() > first.size();
        });
        List<String> all = packIds(feed);
        assertTrue(all.toString(), all.size() > first.size() && all.containsAll(first));
    }

    private static List<String> packIds(PackListFragment feed) {
        return feed.adapter.getItems().stream().filter(i -> i instanceof OnlinePackItem)
                .map(i -> ((OnlinePackItem) i).getPack().getIdentifier()).collect(Collectors.toList());
    }
}
