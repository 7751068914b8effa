/*
 * Holds a text view, a progress bar and a daemon timer for a countdown. When attached, it shows
 * the configured time in whole seconds and sets the progress to 1000. When detached, it stops the
 * counter.
 */
package ch.tordevia.passsecurium.refactoring.util.views

import android.content.Context
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import java.util.Timer

class RoundCounterView(context: Context) : ViewGroup(context) {

    private val counterTv = TextView(context)
    private val counterPb = ProgressBar(context)
    /**
     * Passing true makes the timer thread a daemon, so it does not keep the process alive;
     * stopCounter cancels it.
     */
    private val timer = Timer(true)

    var counterTimeInMillis: Int = 30 * 1000

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Integer division gives whole seconds, so the default 30 * 1000 ms shows "30" and 1500 ms
        // shows "1".
        counterTv.text = (counterTimeInMillis / 1000).toString()
        counterPb.progress = 1000
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCounter()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }

    fun startCounter() {
    }

    fun stopCounter() {
        timer.cancel()
    }
}
