/*
 * Koin module providing one shared AdsHandler and one shared AdmobOpenAdManager.
 */
package core

import app.ads.AdmobOpenAdManager
import app.ads.AdsHandler
import org.koin.dsl.module

// The ad networks
val coreModule = module {
    single { AdsHandler() }
    single { AdmobOpenAdManager() }
}
