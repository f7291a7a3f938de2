/*
 * Shows a list of PostRef entries as setting rows, using each entry's value as the row title.
 */
package app.settings

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.model.postref.PostRef
import app.profile.SettingItemViews
import com.zalmetra.mobileshop.R

class SettingsAdapter : BaseAdapter() {
  private var items = ArrayList<PostRef>()

  fun getItemAt(position: Int): PostRef = items[position]

  fun setItems(next: ArrayList<PostRef>) {
    // Keeps the caller's list itself rather than a copy and does not notify observers, so the
    // caller must call notifyDataSetChanged to refresh the view.
    items = next
  }

  override fun getCount(): Int = items.size

  override fun getItem(position: Int): Any = items[position]

  override fun getItemId(position: Int): Long = position.toLong()

  @SuppressLint("InflateParams")
  override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {
    var v = recycledView
    // A row is inflated only when no recycled view is passed in. Its view holder goes into the
    // tag, so reused rows skip the findViewById lookups.
    if (v == null) {
      v = LayoutInflater.from(parent.context)
          .inflate(R.layout.profile_setting_default_item_layout, parent, false) as ViewGroup
      val holder = SettingItemViews(
          v.findViewById(R.id.item_title_view),
          v.findViewById(R.id.item_content_view),
          v.findViewById(R.id.item_arrow_right),
          v.findViewById(R.id.item_bottom_line)
      )
      v.tag = holder
    }
    // This cast works because every row view comes from this method with a SettingItemViews tag.
    val holder = v.tag as SettingItemViews
    holder.titleView.text = items[position].value
    return v
  }
}
