// Stand-in for the banner slider library: told the position of a tapped slide.
package ss.com.bannerslider.event

fun interface OnSlideClickListener {
    fun onSlideClick(position: Int)
}
