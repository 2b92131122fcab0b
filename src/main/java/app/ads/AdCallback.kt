/*
 * Callback types for ad shows. AdCallback reports how a show ended, StateCallback is the kind the
 * app-open path takes, and ShowState picks the app-open display mode.
 */
package app.ads

/**
 * Hears how a show ends: shown, or failed with a reason.
 */
abstract class AdCallback {
    abstract fun onFailure(reason: String)
    abstract fun onShown()
}

/**
 * The callback type of the app-open ad's show (AppOpenAdController.showAdWhenReady).
 */
abstract class StateCallback : AdCallback()

/**
 * How the app-open ad shows; NONE (from the settings) turns it off.
 */
enum class ShowState { FULL_SCREEN, NONE }
