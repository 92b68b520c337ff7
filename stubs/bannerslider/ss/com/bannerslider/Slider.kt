// Stand-in for the banner slider library's Slider view: shows one slide of its adapter at a time,
// moves to the next every interval and tells its listener which slide was tapped.
package ss.com.bannerslider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import ss.com.bannerslider.adapters.SliderAdapter
import ss.com.bannerslider.event.OnSlideClickListener
import ss.com.bannerslider.viewholder.ImageSlideViewHolder

class Slider(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Slides show one at a time in this single ImageView and change only by timer or
     * setSelectedSlide, unlike the library's Slider, whose slides can also be swiped.
     */
    private val image = ImageView(context)
    private val holder = ImageSlideViewHolder(image)
    private var adapter: SliderAdapter? = null
    private var listener: OnSlideClickListener? = null
    private var selected = 0
    private var interval = 0
    private var loop = true
    private val advance = Runnable {
        val count = adapter?.getItemCount() ?: 0
        if (selected + 1 < count) setSelectedSlide(selected + 1)
        else if (loop && count > 0) setSelectedSlide(0)
    }

    init {
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        image.setOnClickListener { listener?.onSlideClick(selected) }
    }

    fun setAdapter(adapter: SliderAdapter) {
        this.adapter = adapter
        setSelectedSlide(0)
    }

    fun setSelectedSlide(position: Int) {
        selected = position
        val adapter = adapter
        if (adapter != null && position < adapter.getItemCount()) adapter.onBindImageSlide(position, holder)
        schedule()
    }

    fun setInterval(interval: Int) {
        this.interval = interval
        schedule()
    }

    fun setLoopSlides(loop: Boolean) {
        this.loop = loop
    }

    fun setOnSlideClickListener(listener: OnSlideClickListener) {
        this.listener = listener
    }

    private fun schedule() {
        removeCallbacks(advance)
        if (interval > 0) postDelayed(advance, interval.toLong())
    }

    companion object {
        var imageLoadingService: ImageLoadingService? = null

        @JvmStatic
        fun init(imageLoadingService: ImageLoadingService) {
            this.imageLoadingService = imageLoadingService
        }
    }
}
