// Stand-in for the Animatoo library: a plain fade as the card transition between activities.
package com.blogspot.atifsoftwares.animatoolib

import android.app.Activity
import android.content.Context

object Animatoo {
    @JvmStatic
    fun animateCard(context: Context) {
        (context as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
