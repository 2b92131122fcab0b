/*
 * Shows the splash layout, then fetches the app config for this package through the view model's
 * repository. The flow runs on the IO dispatcher, and each config it emits starts ItemListActivity
 * with that config attached as the "configApp" extra, which ItemListActivity reads.
 */
package com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.splash

import advertising.AdsManager
import advertising.ConfigRepository
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.asLiveData
import appconfig.AppConfig
import com.prilaren.pinetwork.nitipmamad.first.azlandev.R
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.items.ItemListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import launch.SplashViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    private val viewModel by viewModel<SplashViewModel>()
    private val ads by inject<AdsManager>()
    private val configRepository by inject<ConfigRepository>()

    companion object {
        // Kept private inside the companion, so only this activity can call it. The extra key must
        // match the one ItemListActivity reads.
        private fun SplashActivity.startMainActivity(config: AppConfig) {
            startActivity(
                Intent(this, ItemListActivity::class.java).apply {
                    putExtra("configApp", config)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.zxvwwwlytapkxqx)

        // asLiveData collects the flow only while the activity's lifecycle is active, and every
        // emitted config starts another ItemListActivity. This activity is not finished here.
        viewModel.repository.fetchConfig(packageName)
            .flowOn(Dispatchers.IO)
            .asLiveData()
            .observe(this) { config -> startMainActivity(config) }
    }

}
