/*
 * Mutable record of one edit's image, template, background and style data, plus a publish flag.
 */
package com.calrolin.usercenter

data class EditSavePublishTask(
    var templateId: String?,
    var imgUri: String,
    var portal: String,
    var publish: Boolean,
    var bgId: String?,
    var bgPath: String?,
    var styleTid: String?,
    var classification: String?,
)
