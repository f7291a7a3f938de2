/*
 * Plain holder for a group of filter labels, each with text, value and option lists, a color and a
 * selection flag.
 */
package app.model4

import android.graphics.Color

class FilterGroup {
  class Label {
    var title: String = ""
    var hint: String = ""
    val values: ArrayList<String> = ArrayList()
    var color: Int = Color.BLACK
    var isSelected: Boolean = false
    val options: ArrayList<String> = ArrayList()
  }

  val items: ArrayList<Label> = ArrayList()
  var isExpanded: Boolean = false
}
