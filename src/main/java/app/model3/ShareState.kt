/*
 * Plain mutable holder of share text fields and two flags, starting unchecked but enabled.
 */
package app.model3

class ShareState {
    var title: String = ""
    var content: String = ""
    var url: String = ""
    var isChecked = false
    var isEnabled = true
}
