package app.sticker.api

import com.bratelio.sticker.pojo.TenorCategoriesBean
import com.bratelio.sticker.pojo.TenorSearchBean
import com.bratelio.sticker.pojo.TenorSearchSuggestion
import com.bratelio.sticker.pojo.DraleLinBean
import app.sticker.api.TenorClient.tenorService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each flow is cold: the service is called once per collection and emits one value, and errors
 * (a missing body among them) reach the collector.
 */
class TenorRepository {

    fun autocomplete(q: String): Flow<TenorSearchSuggestion> = flow{
        emit(tenorService.autocomplete(q = q)!!)
    }

    fun categories(): Flow<TenorCategoriesBean> = flow{
        emit(tenorService.categories()!!)

    }

    fun search(q: String, pos: String?, limit: Int?): Flow<TenorSearchBean> = flow{
        emit(tenorService.search(q = q, pos = pos, limit = limit )!!)

    }

    fun trending(pos: String?, limit: Int?): Flow<DraleLinBean> =
        flow {
            emit(
                tenorService
                    .trending(pos = pos, limit = limit)!!
            )
        }

    fun trendingTerms(): Flow<TenorSearchSuggestion> = flow{
        emit(tenorService.trendingTerms()!!)

    }
}
