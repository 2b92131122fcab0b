/*
 * Shows one content item passed in the launching intent under the key "content". Its title goes to
 * the action bar, and its body is rendered as HTML in a web view. A banner goes in the top or
 * bottom slot as the ad settings say, and the up button closes the screen.
 */
package com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.content.detail

import advertising.AdsManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import databinding.ActivityContentBinding
import org.koin.android.ext.android.get
import support.AdSettings
import model.ContentItem
import web.WebViewHelper

class ContentActivity : AppCompatActivity() {

    lateinit var binding: ActivityContentBinding

    /**
     * Resolved from Koin on first use, which is only when a banner is loaded.
     */
    val adLoader: AdsManager by lazy {
        get<AdsManager>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and up use the typed lookup; older versions use a safe cast, so a missing or
        // wrong extra yields null.
        val item = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("content", ContentItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("content") as? ContentItem
        }

        supportActionBar?.let {
            it.title = item?.title
            it.setDisplayHomeAsUpEnabled(true)
        }

        item?.content()?.let { content ->
            binding.webView.apply {
                WebViewHelper.setup(this)
                loadData(WebViewHelper.toHtml(content), "text/html; charset=UTF-8", "")
            }
        }

        if (AdSettings.showBanner) {
            // Any value other than exactly "Top" puts the banner at the bottom.
            if (AdSettings.bannerPlacement == "Top") {
                adLoader.loadBanner(this, binding.topBanner)
            } else {
                adLoader.loadBanner(this, binding.bottomBanner)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
