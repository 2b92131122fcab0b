/*
 * Koin module providing the single ConfigRepository; its two get() calls resolve
 * AppOpenAdController and AdmobOpenAdManager by type.
 */
package data

import advertising.ConfigRepository
import com.prilaren.pinetwork.nitipmamad.first.azlandev.R
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

// The content server, at the app's server_url setting
val dataModule = module {
    single { ConfigRepository(androidContext().getString(R.string.server_url), get(), get()) }
}
