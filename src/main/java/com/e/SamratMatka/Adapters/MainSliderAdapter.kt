/*
 * Adapts an ordered list of image URLs to the banner slider, which asks for the count and then
 * binds each slide by its position; an empty list yields no slides.
 */
package com.e.SamratMatka.Adapters

import android.content.Context

import ss.com.bannerslider.adapters.SliderAdapter
import ss.com.bannerslider.viewholder.ImageSlideViewHolder

/** One banner slide per image URL, in the order given. */
class MainSliderAdapter(val context: Context, val urls: ArrayList<String>) : SliderAdapter() {
    override fun getItemCount(): Int = urls.size

    override fun onBindImageSlide(position: Int, viewHolder: ImageSlideViewHolder) {
        viewHolder.bindImageSlide(urls[position])
    }
}
