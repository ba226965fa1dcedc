/*
 * Mutable record of one DIY item's image, background, style, tags, publish flag and
 * sendEditorSaveUploadSucc flag.
 */
package com.calrolin.usercenter

data class SimpleDIYPublishTask(
    var styleTemplate: String?,
    var imgUri: String,
    var portal: String,
    var publish: Boolean,
    var bgPath: String,
    var styleTid: String?,
    var classification: String?,
    var tags: List<String>?,
    var sendEditorSaveUploadSucc:Boolean,
)
