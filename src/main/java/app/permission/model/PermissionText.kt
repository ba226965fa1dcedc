/*
 * Holds optional button, title and message strings, all null by default.
 */
package app.permission.model

class PermissionText {
    var buttonText : String?=null
    var title : String?=null
    var message: String?=null
}
