/*
 * Shows a two-column staggered grid of the animation files listed under the "anim" asset folder,
 * and opens the maker for the matching default animated sticker when one is tapped. initViews
 * builds the adapter over the shared animNames list, fills that list from loadAnimAssets and
 * refreshes the adapter. Taps reach onItemClick through itemClickListener. The hosting pager calls
 * setSelectedState to start or stop the loading animation on the grid.
 */
package app.telrelin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.sticker.items.PageVisibilityAware;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.pojo.OnlineSticker;

import app.media.StringUtils;

import app.sticker.api.OnlineStickerApi;

import app.analytics.EventTracker;

import logging.Logger;

import animation.LoadingAnimator;

import app.maker.adapter.AnimTemplateAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnimTemplateFragment extends PageVisibilityAware {

    private final String TAG = "AnimTemplateFragment";
    private RecyclerView templateView;
    /**
     * The adapter holds this same list object, so it is refilled in place with clear and addAll
     * rather than reassigned; a new list would not reach the adapter.
     */
    List<String> animNames = new ArrayList<>();
    private AnimTemplateAdapter adapter;

    private final AnimTemplateAdapter.OnTemplateClickListener itemClickListener = this::onItemClick;

    private void onItemClick(String data) {
        EventTracker.logEvent("AnimTemplate_Item_Click");
        List<OnlineSticker> defaultAnimStickers = OnlineStickerApi.loadDefaultAnimStickers();
        String res = data.replace("asset:///anim/", "").replace(".webp", "");
        Logger.info(TAG, "item click: " + res);
        OnlineSticker sticker = null;
        for (OnlineSticker s : defaultAnimStickers) {
            if (StringUtils.isEqual(s.getId(), res)) {
                sticker = s;
                break;
            }
        }
        if (sticker == null) {
            return;
        }
        ToolsMakerProcess.create()
                .addFlag(64)
                .openDiy(requireActivity(), null, sticker, "pe", "PE", null);
    }

    /**
     * Returns the names listed directly under the "anim" asset folder. Any failure is printed and
     * yields an empty list, so the grid stays empty instead of crashing.
     */
    private List<String> loadAnimAssets() {
        List<String> anims = new ArrayList<>();
        try {
            String[] files = requireContext().getAssets().list("anim");
            List<String> animAssets = Arrays.asList(files);
            anims.clear();
            anims.addAll(animAssets);
            Logger.info(TAG, "asset anims:" + Arrays.toString(files));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return anims;
    }

    private void initViews(View rootView) {
        adapter = new AnimTemplateAdapter(animNames, getLayoutInflater(), itemClickListener);
        templateView = rootView.findViewById(R.id.template_rv);
        templateView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        templateView.setAdapter(adapter);

        // The adapter is attached before the data arrives, so the notify call is what makes the
        // grid draw the loaded names.
        animNames.clear();
        animNames.addAll(loadAnimAssets());
        adapter.notifyDataSetChanged();

        rootView.findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        EventTracker.logEvent("AnimTemplate_Back_Click");
        requireActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anim_template, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setSelectedState(boolean visible) {
        // templateView is null until initViews runs in onViewCreated, so visibility calls that
        // arrive earlier are ignored.
        if (templateView == null) {
            return;
        }
        if (visible) {
            LoadingAnimator.start(templateView, null);
        } else {
            LoadingAnimator.stop(templateView, null);
        }
    }
}
