/*
 * Application entry point that starts Koin with four modules, then takes the ads manager and
 * config repository from it and sets up OneSignal. It registers itself for per-activity callbacks
 * and for process lifecycle events. Each started activity is handed to the repository unless an ad
 * is showing, and each time the process comes to the foreground an ad is shown over the last
 * recorded activity. The repository field stays null until onCreate fetches it, so the callbacks
 * use safe calls.
 */
package com.prilaren.pinetwork.nitipmamad.first.azlandev

import advertising.AdsManager
import advertising.ConfigRepository
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.onesignal.OneSignal
import core.coreModule
import data.dataModule
import domain.domainModule
import listeners.OnInitListener
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import presentation.presentationModule

class MainApplication  : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {

    var activityTracker: ConfigRepository? = null

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)

        val koin = startKoin {
            // Logger
            androidLogger()

            // Android context
            androidContext(this@MainApplication)

            // Modules, timed and counted when the log level allows it
            modules(
                coreModule,
                dataModule,
                domainModule,
                presentationModule,
            )
        }

        val adLoader = koin.koin.get<AdsManager>()

        adLoader.initialize(this, object : OnInitListener {
            override fun onComplete() {
            }
        })


        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Callbacks that run before this assignment see null and do nothing.
        activityTracker = koin.koin.get<ConfigRepository>()

        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Comparing with false skips both a showing ad and a null repository, since a null
        // repository makes the left side null, not false.
        if (activityTracker?.isShowingAd() == false) {
            activityTracker?.updateActivity(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // No ad is shown if no activity has been recorded yet.
        activityTracker?.currentActivity()?.let { activity ->
            activityTracker?.showAd(activity, null)
        }
    }

}
