/*
 * Plain mutable holder of three strings: name, code and value.
 */
package app.model2

class TextInfo {
    var name = ""
    var code = ""
    var value = ""
}
