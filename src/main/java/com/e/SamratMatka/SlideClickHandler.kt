package com.e.SamratMatka

import ss.com.bannerslider.event.OnSlideClickListener

/**
 * Receives banner slide taps by position. A tap changes nothing.
 */
object SlideClickHandler : OnSlideClickListener {
    override fun onSlideClick(position: Int) {
    }
}
