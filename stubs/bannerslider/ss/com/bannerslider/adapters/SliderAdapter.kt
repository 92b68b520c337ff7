// Stand-in for the banner slider library: the base of the app's slide adapters.
package ss.com.bannerslider.adapters

import ss.com.bannerslider.viewholder.ImageSlideViewHolder

abstract class SliderAdapter {
    abstract fun getItemCount(): Int

    abstract fun onBindImageSlide(position: Int, viewHolder: ImageSlideViewHolder)
}
