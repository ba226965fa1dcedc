package ratings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bratelio.sticker.pojo.OnlineStickerPack
import com.bratelio.sticker.pojo.Rating
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pack detail's star row: the user's rating counts once into the pack's rating and is kept. */
@RunWith(RobolectricTestRunner::class)
class PackRatingTest {

    @Test
    fun secondRatingReplacesTheFirst() {
        core.AppContext.init(ApplicationProvider.getApplicationContext<Application>())
        val pack = OnlineStickerPack()
        pack.identifier = "p1"
        pack.rating = Rating().apply { averageScore = 4f; numRatings = 2 }

        pack.addRating(1)
        assertEquals(3, pack.rating.numRatings)
        assertEquals(3f, pack.rating.averageScore, 0.001f)

        pack.addRating(4)
        assertEquals(3, pack.rating.numRatings)
        assertEquals(4f, pack.rating.averageScore, 0.001f)
        assertEquals(4f, RatingStore.getRating("p1"), 0f)
    }
}
