/*
 * Serves online sticker packs to the UI as a paged flow of 20 items per page, wrapped so each
 * emitted page set becomes list entities with a banner after every tenth pack. The result is
 * cached in the view model scope, so collectors share one stream.
 */
package telegram.packs2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import app.telegram.entity.TelegramPacksEntity
import com.bratelio.sticker.pojo.OnlineStickerPack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import telegram.packs.TelegramPacksPagingSource
import telegram.packs.TelegramPacksRepository

class TelegramPacksViewModel : ViewModel() {

    companion object

    /**
     * Paging calls this on every invalidation, and each call builds a new source with its own
     * repository.
     */
    private object PagerFactory : Function0<PagingSource<Int, OnlineStickerPack>> {
        override fun invoke(): PagingSource<Int, OnlineStickerPack> {
            return TelegramPacksPagingSource(
                repository = TelegramPacksRepository(20)
            )
        }
    }

    /**
     * cachedIn is applied after the wrapper, so the shared stream already holds the mapped
     * entities and banners.
     */
    val pager = PackPagerFlow(
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = PagerFactory
        ).flow
    )
        .cachedIn(viewModelScope)


    private class PackPagerFlow(private val flow: Flow<PagingData<OnlineStickerPack>>) :
        Flow<PagingData<TelegramPacksEntity>> {
        override suspend fun collect(collector: FlowCollector<PagingData<TelegramPacksEntity>>) {
            flow.collect(collector = PackPagerCollector(collector))
        }

        private class PackPagerCollector(
            private val collector: FlowCollector<PagingData<TelegramPacksEntity>>
        ) : FlowCollector<PagingData<OnlineStickerPack>> {
            override suspend fun emit(value: PagingData<OnlineStickerPack>) {
                // The map lambda captures this counter, so packs are numbered from zero within
                // each emitted PagingData.
                var index = 0
                collector.emit(
                    value
                        .map {
                            TelegramPacksEntity(false, it, index++)
                        }
                        // Insert a banner item after every tenth pack
                        .insertSeparators { before, _ ->
                            if (before == null || before.isBanner) {
                                null
                            } else if ((before.index + 1) % 10 == 0) {
                                TelegramPacksEntity(true)
                            } else {
                                null
                            }

                        }

                )
            }
        }
    }
}
