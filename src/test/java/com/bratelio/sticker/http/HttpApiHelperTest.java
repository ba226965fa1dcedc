package com.bratelio.sticker.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.calrolin.common.data.JsonModels;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.session.Prefs;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import packs.OnStandIn;
import standin.backend.BackendStandIn;

/**
 * Backend calls through HttpApiHelper to the backend stand-in, the app pointed at it by the API
 * host switch: a list comes back parsed into the app's models, an operation changes what the
 * next list says, and an error answer reaches onFailure with the HTTP status.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpApiHelperTest {
    private BackendStandIn server;
    private final BlockingQueue<Result> answers = new LinkedBlockingQueue<>();
    private final ResultCallback<Result> callback = new ResultCallback<Result>() {
        @Override
        public void onSuccess(Result result) {
            answers.add(result);
        }

        @Override
        public void onFailure(Result result) {
            answers.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = OnStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void answersReachTheCallbacks() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("limit", 3);
        params.put("anim", 1);
        params.put("page", 1);
        List<OnlineStickerPack> tops = packs(get("/r/p/tabs/tops", params));
        assertEquals("p-memes", tops.get(0).getIdentifier());
        assertEquals("u-cleo", tops.get(0).getAuthorInfo().getId());
        assertEquals(3, tops.size());

        Map<String, Object> share = new LinkedHashMap<>();
        share.put("operation", "share");
        share.put("resourceId", "p-dogs");
        share.put("userId", "u-ana");
        HttpApiHelper.postAsync("/r/p/packs/{resourceId}/operation", null, share,
                Collections.singletonMap("resourceId", "p-dogs"), false, 0L, callback);
        assertTrue(next().isSuccess());
        List<OnlineStickerPack> dogs = packs("[" + get("/r/p/packs/{packId}", "p-dogs").getContent() + "]");
        assertEquals(61, dogs.get(0).getsCount());

        HttpApiHelper.getAsync("/r/p/packs/{packId}", null, Collections.singletonMap("packId", "no-such-pack"), false, 0L, callback);
        assertEquals(-404, next().getCode());
    }

    /** The interests chosen before a restart (kept in the preferences) go with the requests. */
    @Test
    public void storedInterestsGoWithRequests() throws Exception {
        ApplicationProvider.getApplicationContext().getSharedPreferences("request_tags", Context.MODE_PRIVATE)
                .edit().putString("tags", "{\"tag_choose\":[\"cat\"]}").commit();
        try (MockWebServer web = new MockWebServer()) {
            web.enqueue(new MockResponse().setBody("[]"));
            Prefs.getInstance().putString("api_host", web.url("").toString());
            HttpApiHelper.getAsync("/r/p/tabs/tops", null, null, false, 0L, callback);
            assertEquals("{\"tag_choose\":[\"cat\"]}", URLDecoder.decode(web.takeRequest(10, TimeUnit.SECONDS).getHeader("x-tags"), "UTF-8"));
        }
    }

    /** A server that keeps answering 401 gets the request again with a new token, twice, and then onFailure. */
    @Test
    public void aLasting401EndsInOnFailure() throws Exception {
        try (MockWebServer web = new MockWebServer()) {
            web.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setResponseCode(401);
                }
            });
            Prefs.getInstance().putString("api_host", web.url("").toString());
            HttpApiHelper.getAsync("/r/p/tabs/tops", null, null, false, 0L, callback);
            // the new token is handed over on the main thread
            OnStandIn.waitFor(() -> !answers.isEmpty());
            assertEquals(-401, next().getCode());
            assertEquals(3, web.getRequestCount());
        }
    }

    private Result get(String path, Map<String, Object> params) throws InterruptedException {
        HttpApiHelper.getAsync(path, params, null, false, 0L, callback);
        Result result = next();
        assertTrue(result.toString(), result.isSuccess());
        return result;
    }

    private Result get(String path, String packId) throws InterruptedException {
        HttpApiHelper.getAsync(path, null, Collections.singletonMap("packId", packId), false, 0L, callback);
        Result result = next();
        assertTrue(result.toString(), result.isSuccess());
        return result;
    }

    private Result next() throws InterruptedException {
        Result result = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer in 10 s", result);
        return result;
    }

    /** Parsed as the app's pack lists are (updateTime is not read). */
    private static List<OnlineStickerPack> packs(Result result) {
        return packs(result.getContent());
    }

    private static List<OnlineStickerPack> packs(String json) {
        return JsonModels.createModels(json, OnlineStickerPack.class,
                new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getName().equals("updateTime");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> c) {
                        return false;
                    }
                }).create());
    }
}
