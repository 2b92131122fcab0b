/*
 * Shared record of the last interstitial's time, used for the click interval check.
 */
package timer

import java.util.Date

object InterstitialTimer {
    // The epoch, so that the first click may show an interstitial
    var lastShown = Date(0)
}
