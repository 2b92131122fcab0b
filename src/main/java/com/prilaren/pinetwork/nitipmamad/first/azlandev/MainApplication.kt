package com.prilaren.pinetwork.nitipmamad.first.azlandev

import ads.AdsManager
import ads.ConfigRepository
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
import presentation.presentationModule

class MainApplication  : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {

    var activityTracker: ConfigRepository? = null

    override fun onCreate() {
        super.onCreate()
        g.h_2.z()
        registerActivityLifecycleCallbacks(this)

        val koin = vb.a_2.a {
            // Logger
            a.b = qb.a_2()

            // Android context
            if (a.b.c(zb.b_2.INFO)) {
                a.b.b("[init] declare Android Context", zb.b_2.INFO)
            }
            tb.a_2.c(a, listOf(f.a_2.j(false, pb.b_2(this@MainApplication), 3)))

            // Modules, timed and counted when the log level allows it
            val modules = listOf(
                coreModule,
                dataModule,
                domainModule,
                presentationModule,
            )
            // Timing and counting happen only when INFO logging is enabled; both branches load the
            // same four modules.
            if (a.b.c(zb.b_2.INFO)) {
                val duration = f.b_2.e(tb.d_2(this, modules))
                // Sums the sizes of every entry's c collection to report one total.
                val count = a.a.b.values.map { it.c.size }.sum()
                a.b.b("loaded $count definitions - $duration ms", zb.b_2.INFO)
            } else {
                tb.a_2.c(a, modules)
            }
        }

        val adLoader = koin.b().b().a().a(null, AdsManager::class, null) as AdsManager

        adLoader.initialize(this, object : OnInitListener {
            override fun onComplete() {
            }
        })


        // From here on, onMoveToForeground runs each time the process lifecycle reaches ON_START.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Until this assignment, activityTracker is null and the lifecycle callbacks do nothing.
        activityTracker = koin.b().b().a().a(null, ConfigRepository::class, null) as ConfigRepository?

        OneSignal.Q()

        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // A null tracker gives null, not false, so this skips both a missing tracker and a showing
        // ad.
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
        // No ad is requested when no current activity is known.
        activityTracker?.currentActivity()?.let { activity ->
            activityTracker?.showAd(activity, null)
        }
    }

}
