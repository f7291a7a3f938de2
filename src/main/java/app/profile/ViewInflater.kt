/*
 * Inflates a layout resource with the context of the given view, after Kotlin null checks that
 * throw on a null view or layout. The layout is only checked and is otherwise unused.
 */
package app.profile

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Intrinsics

object ViewInflater {

    // The two strings are the names reported when the matching layout is null.
    @JvmStatic
    fun inflateView(
        view: LinearLayout?,
        viewExpression: String?,
        layout: LinearLayout?,
        layoutName: String?,
        resource: Int,
        attach: LinearLayout?,
        attachToRoot: Boolean
    ): View {
        Intrinsics.checkNotNullExpressionValue(view, viewExpression)
        Intrinsics.checkNotNullParameter(layout, layoutName)
        // With attachToRoot true and a non-null attach, LayoutInflater returns attach itself
        // rather than the new view.
        return LayoutInflater.from(view!!.context).inflate(resource, attach, attachToRoot)
    }

}
