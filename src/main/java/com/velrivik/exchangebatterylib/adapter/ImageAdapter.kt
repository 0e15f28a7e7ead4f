/*
 * Feeds a banner carousel with image URLs. Each page is an ImageView built in code, and Glide
 * loads the URL into it.
 */
package com.velrivik.exchangebatterylib.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.exchangebatterylib.R
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter(val context: Context, data:List<String>):BannerAdapter<String,ImageAdapter.BannerViewHolder>(data) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // The view fills its parent, and FIT_XY stretches the image to those bounds without
        // keeping its aspect ratio.
        val imageView =ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_XY
        }

        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        holder?.imageView?.let {
            // The same default drawable serves as both the placeholder and the error image; a null
            // holder view skips the load.
            Glide.with(context)
                .load(data)
                .apply(RequestOptions.errorOf(R.drawable.news_default_images_devicedetails))
                .apply(RequestOptions.placeholderOf(R.drawable.news_default_images_devicedetails))
                .into(it)
        }
    }

    /**
     * Keeps the ImageView so onBindView can reach it without looking it up.
     */
    class BannerViewHolder(view: ImageView):RecyclerView.ViewHolder(view) {
        var imageView:ImageView = view
    }
}
