/*
 * Implements the slider library's loading hook by handing each URL to Picasso, which fetches it
 * asynchronously and sets the image into the given view.
 */
package com.e.SamratMatka.Utilty

import android.content.Context
import android.widget.ImageView

import com.squareup.picasso.Picasso

import ss.com.bannerslider.ImageLoadingService

/** Loads the banner slider's images with Picasso. */
class PicassoImageLoadingService(val context: Context) : ImageLoadingService {
    override fun loadImage(url: String, imageView: ImageView) {
        Picasso.with(context).load(url).into(imageView)
    }
}
