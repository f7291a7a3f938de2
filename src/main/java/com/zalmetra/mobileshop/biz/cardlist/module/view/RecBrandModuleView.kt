/*
 * Shows one recommended brand card with a product image, slogan, logo, name and optional
 * recommendation text. createContentView inflates the layout, looks up the child views and gives
 * the bottom container a gradient background. renderModule then binds a BrandModule's brandInfo
 * and registers one exposure item tagged "rec_" plus the module type. It depends on
 * createContentView having run first.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.home.block.BrandModule
import app.card.PageCard
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import app.drawable.GradientBuilder

class RecBrandModuleView : ModuleView {

    companion object {
        const val VIEW_TYPE = 0
    }

    private lateinit var goodsImageView: NetImageView
    private lateinit var slogan: TextView
    private lateinit var brandIcon: NetImageView
    private lateinit var brandTitle: TextView
    private lateinit var brandDesc: TextView
    private lateinit var bottomContainer: View

    constructor(context: Context?) : super(context, null) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun renderModule(module: PageCard?) {
        if (module is BrandModule) {
            val brand = module.brandInfo
            // A BrandModule with null brandInfo changes nothing, so the views keep what an earlier
            // render set.
            if (brand != null) {
                goodsImageView.setImageURI(brand.cover)
                slogan.text = brand.slogon
                brandIcon.setImageURI(brand.logo)
                brandTitle.text = brand.name
                // Both branches set visibility because a reused view may have been hidden by an
                // earlier brand with blank recText. Null, empty and whitespace-only text all count
                // as blank.
                if (brand.recText.isNullOrBlank()) {
                    brandDesc.visibility = View.GONE
                } else {
                    brandDesc.visibility = View.VISIBLE
                    brandDesc.text = brand.recText
                }
                setData(ExposureItem(brand.action, "rec_" + module.type))
            }
        }
    }

    override fun createContentView(layout: FrameLayout?) {
        // View.inflate returns the parent when one is given, so a non-null layout gets the click
        // listener, not the inflated child.
        View.inflate(context, R.layout.module_rec_brand, layout).setOnClickListener(ModuleClickListener(this))
        goodsImageView = findViewById(R.id.goodsImageView)
        slogan = findViewById(R.id.slogan)
        brandIcon = findViewById(R.id.brandIcon)
        brandTitle = findViewById(R.id.brandTitle)
        brandDesc = findViewById(R.id.brandDesc)
        bottomContainer = findViewById(R.id.bottom_container)
        bottomContainer.background = GradientBuilder(Color.WHITE, Color.parseColor("#D3E3FF")).build()
    }

}
