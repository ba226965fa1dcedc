package stickerdetail

/** The tabs under a sticker's detail. */
enum class DetailTab {
    COMMENT
}
