/*
 * Wraps one AdsHandler so that several callbacks can share a reference to it.
 */
package app.ads

class AdsHandlerHolder(val handleAds: AdsHandler)
