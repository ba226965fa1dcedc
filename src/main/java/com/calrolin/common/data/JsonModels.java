package com.calrolin.common.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import logging.Logger;

/**
 * Base of the models read from and written as JSON (Gson). After Gson has filled a model,
 * supplyModel gets the model's JSON object to read what Gson cannot.
 */
public class JsonModels {
    private static final String TAG = "JsonModels";
    private static final Gson GSON = new Gson();

    /**
     * Reads extra fields from the model's JSON; nothing by default.
     */
    protected void supplyModel(JSONObject json) {
    }

    /**
     * Null for empty or unreadable text.
     */
    public static <T> T createModel(String json, Class<T> type) {
        return createModel(json, type, GSON);
    }

    public static <T> T createModel(String json, Class<T> type, Gson gson) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromElement(JsonParser.parseString(json), type, gson);
        } catch (Exception e) {
            Logger.e(TAG, "createModel " + type.getSimpleName(), e);
            return null;
        }
    }

    /**
     * The models of a JSON array; empty for empty or unreadable text.
     */
    public static <T> List<T> createModels(String json, Class<T> type) {
        return createModels(json, type, GSON);
    }

    public static <T> List<T> createModels(String json, Class<T> type, Gson gson) {
        List<T> models = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return models;
        }
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                T model = fromElement(element, type, gson);
                if (model != null) {
                    models.add(model);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "createModels " + type.getSimpleName(), e);
        }
        return models;
    }

    private static <T> T fromElement(JsonElement element, Class<T> type, Gson gson) throws Exception {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        T model = gson.fromJson(element, type);
        if (model instanceof JsonModels && element.isJsonObject()) {
            ((JsonModels) model).supplyModel(new JSONObject(element.toString()));
        }
        return model;
    }

    public static String model2Json(Object model) {
        return GSON.toJson(model);
    }

    public static String models2Json(Collection<?> models) {
        return GSON.toJson(models);
    }

    @Override
    public String toString() {
        return model2Json(this);
    }
}
