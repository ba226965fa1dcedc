/*
 * Maps a numeric template style to a new FeedAction renderer on every call.
 */
package app.feed.handler

import feed.FeedAction
import app.pack.render.EmptyPackRenderer
import app.pack.render.PackStyle102Renderer
import app.pack.render.PackStyle103Renderer
import app.pack.render.PackStyle104Renderer
import app.pack.render.PackStyle106Renderer

object HandlerFactory {
    
    /**
     * 创建对应的Action
     */
    fun createAction(templateStyle: Int): FeedAction {
        // Only 102, 103, 104 and 106 have renderers; any other value, such as 105, gets
        // EmptyPackRenderer.
        return when (templateStyle) {
            102 -> PackStyle102Renderer()
            103 -> PackStyle103Renderer()
            104 -> PackStyle104Renderer()
            106 -> PackStyle106Renderer()
            else -> EmptyPackRenderer()
        }
    }
}
