/*
 * Hears that ad SDK initialization has finished; AdsManager.initialize calls it.
 */
package listeners

interface OnInitListener {
    fun onComplete()
}
