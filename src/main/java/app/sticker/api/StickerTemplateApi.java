/*
 * Fetches the editor template for one sticker from the server and parses it into an
 * OnlineStickerTemplate, turning the asynchronous HTTP call into a blocking one with a one-count
 * latch and a holder that the callback fills. parseTemplate can also be used on its own for
 * template JSON.
 */
package app.sticker.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.calrolin.common.data.JsonModels;
import com.bratelio.sticker.http.HttpApiHelper;
import com.bratelio.sticker.http.Result;
import com.bratelio.sticker.http.ResultCallback;
import com.bratelio.sticker.pojo.OnlineStickerTemplate;

import app.ads.feed.AdSession;
import locator.ServiceLocator;
import logging.Logger;
import app.media.BlockingWaiter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StickerTemplateApi {
    public static OnlineStickerTemplate parseTemplate(String json) {
        // The exclusion strategy returns false for every field and class, so the Gson built here
        // excludes nothing.
        return JsonModels.createModel(json, OnlineStickerTemplate.class, new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes att) {
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> cls) {
                return false;
            }
        }).create());
    }

    // Blocks the calling thread for up to 10 seconds waiting for the response.
    public static OnlineStickerTemplate fetchTemplate(String stickerId) {
        // Every callback path counts the latch down, so a failed request or a parse error releases
        // the waiting thread at once rather than after the timeout.
        final BlockingWaiter.Latch latch = BlockingWaiter.newLatch(1);
        final BlockingWaiter.Holder<OnlineStickerTemplate> holder = new BlockingWaiter.Holder<>();
        Map<String, Object> params = new HashMap<>();
        params.put("client_ver", ServiceLocator.get(AdSession.class).getCreateTime());
        // stickerId fills the {stickerId} path segment.
        HttpApiHelper.getAsync("/r/s/stickerStyles/{stickerId}/editor", params, Collections.singletonMap("stickerId", stickerId), false, 0, new ResultCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                try {
                    holder.set(StickerTemplateApi.parseTemplate(result.getContent()));
                    latch.countDown();
                } catch (Throwable th) {
                    latch.countDown();
                    Logger.error("Api.Http.Style", "error ", th);
                }
            }

            @Override
            public void onFailure(Result result) {
                latch.countDown();
            }
        });
        // Returns once the count reaches zero or 10000 ms pass; after a timeout, failure or parse
        // error the holder was never set.
        latch.await(10000L);
        return holder.get();
    }
}
