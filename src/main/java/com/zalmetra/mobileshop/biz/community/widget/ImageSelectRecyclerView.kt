/*
 * Shows a horizontal, drag-reorderable strip of selected photos followed by an "add" tile, with
 * the photos held in mImages. The LinearLayout builds a RecyclerView with a horizontal
 * LinearLayoutManager, the inner adapter, a spacing decoration and an ItemTouchHelper whose
 * callback is given that adapter. setImages replaces the list and rebinds everything, and reorders
 * are reported through onImageMoved of the listener set by setOnImageChangeListener. The adapter
 * reads mImages, maxSelectCount and isShowCover whenever it counts or binds, so changes to them
 * show after the next rebind.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemDragListener
import app.util3.ViewUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.imagepipeline.request.ImageRequestBuilder
import text.StringUtils
import com.zalmetra.component.protocol.Photo
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.adapter.SimpleItemTouchHelperCallback
import java.io.File
import java.util.Collections

class ImageSelectRecyclerView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * When true, the first image shows its cover marker; read at bind time.
     */
    private var isShowCover = false

    /**
     * Backing list for the image items; adapter positions 0 until its size map onto it. It is
     * internal so PhotoDeleteCallback can remove from it.
     */
    internal val mImages = arrayListOf<Photo>()
    private var recyclerView: RecyclerView? = null
    private var adapter: MyAdapter? = null
    internal var listener: ImageSelectListener? = null
    /**
     * Counts images only, never the add tile.
     */
    val count: Int
        get() = mImages.size
    var isImageEditable = true
    /**
     * Once the list size equals this, the add tile is dropped.
     */
    var maxSelectCount = 9

    init {
        orientation = LinearLayout.HORIZONTAL
        recyclerView = RecyclerView(this.context)
        val layoutManager = LinearLayoutManager(this.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerView?.layoutManager = layoutManager
        adapter = MyAdapter()
        recyclerView?.addItemDecoration(SpaceItemDecoration())
        recyclerView?.adapter = adapter
        val callback = SimpleItemTouchHelperCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * No notify is issued here; the new limit shows at the next rebind, since getItemCount reads
     * it on demand.
     */
    fun setMaxCount(maxSelectCount: Int) {
        this.maxSelectCount = maxSelectCount
    }

    fun setShowCover(showCover: Boolean) {
        isShowCover = showCover
    }

    fun setImages(images: List<Photo>) {
        mImages.clear()
        if (!StringUtils.isEmpty(images)) {
            mImages.addAll(images)
        }
        // A full rebind also recomputes whether the add tile is shown.
        adapter?.notifyDataSetChanged()
    }

    fun setOnImageChangeListener(listener: ImageSelectListener) {
        this.listener = listener
    }

    interface ImageSelectListener {
        fun onAddClick()
        fun onImageRemoved(image: Photo?)
        fun onImageMoved(from: Int, to: Int)
        fun onImageClick(photo: Photo, position: Int)
    }

    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDragListener {

        override fun getItemCount(): Int {
            // With maxSelectCount 9, 3 images give 4 items with the tile at position 3, and 9
            // images give 9 items with no tile. Only equality hides the tile, so a list larger
            // than the limit still gets one.
            return if (maxSelectCount == mImages.size) mImages.size else mImages.size + 1
        }

        // 1: trailing "add image" item, 0: image item
        override fun getItemViewType(position: Int): Int {
            // The tile sits at position mImages.size, which exists only when getItemCount added
            // it.
            return if (position == mImages.size) 1 else 0
        }

        /**
         * Vibrates for 70 ms when a drag picks an item up.
         */
        override fun onItemSelected(viewHolder: RecyclerView.ViewHolder?) {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(70)
        }

        override fun onItemSwapped(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
            val from = source.adapterPosition
            val to = target.adapterPosition
            // Both positions must index real images, so drags onto or from the add tile are
            // ignored; with 3 images, dragging position 1 onto 3 does nothing.
            if (from < mImages.size && to < mImages.size) {
                if (mImages.size > 1) {
                    // The list is swapped before notifyItemMoved so that data and views agree, and
                    // the listener gets the same from/to pair.
                    Collections.swap(mImages, from, to)
                    notifyItemMoved(from, to)
                    listener?.onImageMoved(from, to)
                }
            }
        }

        override fun onItemCleared(recyclerView: RecyclerView, target: RecyclerView.ViewHolder) {
            // notifyItemMoved does not rebind, so this full rebind after a drag refreshes the
            // position each holder was bound with, which the click listener and the cover marker
            // depend on.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only image holders bind; the add tile needs no data, and position indexes mImages
            // only for image items.
            if (holder is ViewHolder) {
                val image = mImages[position]
                holder.bind(position, image)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                1 -> ImageAddViewHolder(inflater.inflate(R.layout.diary_publish_image_item_add, parent, false))
                else -> ViewHolder(inflater.inflate(R.layout.diary_publish_image_item, parent, false))
            }
        }

        inner class ImageAddViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            init {
                // The add tile's click goes to DiaryTryOutClickListener, given this picker.
                item.setOnClickListener(DiaryTryOutClickListener(this@ImageSelectRecyclerView))
            }
        }

        inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            private val imageView: NetImageView = item.findViewById(R.id.image_view)
            private val coverView: View = item.findViewById(R.id.cover)
            fun bind(position: Int, image: Photo) {
                // Paths starting with "http" load by URL. Anything else is treated as a local file
                // path and loaded through a Fresco request built from a file Uri, reusing the old
                // controller.
                if (image.imgBig.startsWith("http")) {
                    imageView.setImageURI(image.imgBig)
                } else {
                    val request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(File(image.imgBig)))
                            .build()
                    val controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(imageView.controller)
                            .setImageRequest(request)
                            .build() as PipelineDraweeController
                    imageView.controller = controller
                }
                // The listener captures this bind's position; the full rebind in onItemCleared
                // keeps it current after drags.
                imageView.setOnClickListener(
                        ImageSelectDeleteClickListener(this@ImageSelectRecyclerView, this, position, image, this@MyAdapter))
                // The marker shows only on position 0 and only after setShowCover(true).
                coverView.visibility = if (position == 0 && isShowCover) View.VISIBLE else View.GONE
            }
        }
    }

    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * 15 dp converted to pixels once per decoration.
         */
        private val spacing: Int = ViewUtils.dpToPxOrZero(context, 15)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager
            // Layout managers that are not linear get no offsets.
            val manager = if (layoutManager is LinearLayoutManager) layoutManager else null
            manager?.let {
                when {
                    // The first item gets the full gap on its left. The last item gets two thirds
                    // on its left and the full gap on its right. All others get two thirds on the
                    // left. Integer math: with 45 px, spacing / 3 * 2 is 30 px, and with 44 px it
                    // is 28. A single item matches the first branch, so it gets no right gap.
                    parent.getChildAdapterPosition(view) == 0 -> outRect.left = spacing
                    parent.getChildAdapterPosition(view) == manager.itemCount - 1 -> {
                        outRect.right = spacing
                        outRect.left = spacing / 3 * 2
                    }
                    else -> outRect.left = spacing / 3 * 2
                }
            }
        }
    }
}
