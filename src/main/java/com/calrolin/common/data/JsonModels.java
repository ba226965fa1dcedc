package com.calrolin.common.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's JSON models and the Gson helpers that read and write them. Text that is
 * empty or not valid JSON gives null (one model) or an empty list.
 */
public class JsonModels {
    private static final Gson GSON = new Gson();

    public static <T> T createModel(String json, Class<T> cls) {
        return createModel(json, cls, GSON);
    }

    public static <T> T createModel(String json, Class<T> cls, Gson gson) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> createModels(String json, Class<T> cls) {
        return createModels(json, cls, GSON);
    }

    public static <T> List<T> createModels(String json, Class<T> cls, Gson gson) {
        List<T> models = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return models;
        }
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                models.add(gson.fromJson(element, cls));
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return models;
    }

    public static String model2Json(Object model) {
        return GSON.toJson(model);
    }

    public static String models2Json(List<?> models) {
        return GSON.toJson(models);
    }
}
