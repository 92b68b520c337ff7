// Stand-in for the banner slider library: the image loader that Slider.init takes.
package ss.com.bannerslider

import android.widget.ImageView

interface ImageLoadingService {
    fun loadImage(url: String, imageView: ImageView)
}
