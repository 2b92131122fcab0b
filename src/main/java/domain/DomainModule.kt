/*
 * Koin module providing single instances of AppOpenAdController and AdsManager, with their
 * dependencies resolved by type.
 */
package domain

import advertising.AdsManager
import app.ads.AppOpenAdController
import org.koin.dsl.module

val domainModule = module {
    single { AppOpenAdController(get()) }
    single { AdsManager(get(), get()) }
}
