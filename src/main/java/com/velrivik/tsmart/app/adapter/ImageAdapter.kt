/*
 * Banner adapter in which each string is a colour, shown as the background of a full-size,
 * centre-cropped ImageView rather than as an image.
 */
package com.velrivik.tsmart.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter(val context: Context,data: MutableList<String>) : BannerAdapter<String, ImageAdapter.BannerViewHolder>(data) {

    class BannerViewHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        holder?.imageView?.apply {
            // Color.parseColor throws for text that is not a colour, and a null item becomes the
            // text "null", so every item must be a valid colour string.
            setBackgroundColor(Color.parseColor(data.toString()))
        }
    }

}
