/*
 * Groups the title text, content text, arrow image and bottom line views of one item.
 */
package app.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class SettingItemViews(
        val titleView: TextView,
        val contentView: TextView,
        val arrowView: ImageView,
        val bottomLine: View
)
