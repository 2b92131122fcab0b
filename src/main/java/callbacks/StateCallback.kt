/*
 * Listener for a dismissed or stopped state, separate from app.ads.StateCallback.
 */
package callbacks

interface StateCallback {
    fun onDismissed()
    fun onStopped()
}
