package com.calrolin.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonModelsTest {
    public static class Tagged extends JsonModels {
        String name;
        transient String firstTag;

        @Override
        protected void supplyModel(JSONObject json) {
            firstTag = json.has("tags") ? json.optJSONArray("tags").optString(0) : null;
        }
    }

    @Test
    public void modelsRoundTripAndSupplyWhatGsonSkips() {
        List<Tagged> models = JsonModels.createModels(
                "[{\"name\":\"cat\",\"tags\":[\"cute\"]},{\"name\":\"dog\",\"tags\":[]}]", Tagged.class);
        assertEquals(2, models.size());
        assertEquals("cute", models.get(0).firstTag);

        Tagged back = JsonModels.createModel(JsonModels.model2Json(models.get(1)), Tagged.class);
        assertEquals("dog", back.name);
        assertNull(JsonModels.createModel("not json", Tagged.class));
        assertTrue(JsonModels.createModels("", Tagged.class).isEmpty());
    }
}
