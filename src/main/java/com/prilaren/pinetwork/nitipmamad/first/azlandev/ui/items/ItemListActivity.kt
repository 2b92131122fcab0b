/*
 * Shows a searchable list of content items in a RecyclerView, with a progress bar that setLoading
 * swaps in and out. onCreate reads an AppConfig from the launching intent and uses it to set up
 * ads, to offer an update and, later, to build the about dialog. Tapping an item opens
 * ContentActivity with that item and may show an interstitial, throttled by a timestamp shared
 * through InterstitialTimer. The search menu drives the adapter's filter, so onCreate must assign
 * the adapter before the menu is used. A confirmation dialog replaces the default back handling.
 */
package com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.items

import adapters.ItemClickListener
import adapters.ItemListAdapter
import advertising.AdsManager
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import appconfig.AppConfig
import com.prilaren.pinetwork.nitipmamad.first.azlandev.R
import com.prilaren.pinetwork.nitipmamad.first.azlandev.ui.content.detail.ContentActivity
import databinding.ItemListBinding
import dialogs.AboutCloseListener
import dialogs.AboutConfigListener
import dialogs.ExitNoListener
import dialogs.ExitYesListener
import listing.ItemListViewModel
import mediation.InterstitialFallback
import model.ContentItem
import observer.ItemListObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import support.AdSettings
import app.support.AppHelper
import timer.InterstitialTimer
import java.util.Date

class ItemListActivity : AppCompatActivity() {

    /**
     * Stays null when the intent has no "configApp" extra or the extra is not an AppConfig, so
     * every later use goes through safe calls or defaults.
     */
    private var config: AppConfig? = null
    /**
     * Assigned in onCreate and read by the search listener. Using it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var adapter: ItemListAdapter
    private val viewModel by viewModel<ItemListViewModel>()
    private val ads by inject<AdsManager>()
    private lateinit var binding: ItemListBinding

    /**
     * Keeps the progress bar and the list mutually exclusive: true shows pbView and removes rvView
     * from layout, false does the reverse.
     */
    fun setLoading(isLoading: Boolean) {
        val loadingState = if (isLoading) View.VISIBLE else View.GONE
        val contentState = if (isLoading) View.GONE else View.VISIBLE

        binding.apply {
            pbView.visibility = loadingState
            rvView.visibility = contentState
        }

    }

    /**
     * super is never called, so the default back behaviour does not run here. Whether the activity
     * closes depends only on the dialog's listeners.
     */
    override fun onBackPressed() {
        androidx.appcompat.app.AlertDialog.Builder(this).apply {
            setCancelable(true)
            setIcon(R.mipmap.ic_launcher)
            setTitle(getString(R.string.wtbagu))
            setMessage(getString(R.string.rsfbyxxbaxt))
            setPositiveButton("Yes", ExitYesListener())
            setNegativeButton("No", ExitNoListener())
        }.create().show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemListBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // From API 33 the typed overload is used. Older versions use the deprecated call with a
        // safe cast, so an extra of another type yields null instead of throwing.
        config = intent.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("configApp", AppConfig::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("configApp") as? AppConfig
            }
        }

        // With no config, ads default to allowed.
        ads.setUp(this, config?.adsAllowed ?: true)

        adapter = ItemListAdapter(this, ads).apply {
            setItemClickListener(object : ItemClickListener {
                override fun onItemClick(content: ContentItem) {
                    startActivity(
                        Intent(
                            this@ItemListActivity,
                            ContentActivity::class.java
                        ).putExtra("content", content)
                    )
                    // An interstitial is shown only when enabled and once the minimum interval since the last one has passed
                    if (AdSettings.enabled && AdSettings.interstitialEnabled) {
                        // The elapsed milliseconds are integer-divided by 1000, so 59,999 ms
                        // counts as 59 s and fails a 60 s interval. The timestamp moves only when
                        // the check passes, so taps that are throttled do not restart the wait.
                        val now = Date()
                        val intervalPassed =
                            if ((now.time - InterstitialTimer.lastShown.time) / 1000 >= AdSettings.interstitialIntervalSeconds) {
                                InterstitialTimer.lastShown = now
                                true
                            } else {
                                false
                            }
                        if (intervalPassed) {
                            val mediator = ads.mediator
                            // Requests the primary network and unit id. The secondary, tertiary
                            // and quaternary networks and their unit ids go to
                            // InterstitialFallback together with the mediator.
                            mediator.handleAds.show(
                                this@ItemListActivity,
                                InterstitialFallback(
                                    AdSettings.secondaryAds,
                                    mediator,
                                    this@ItemListActivity,
                                    AdSettings.adUnitSecondaryId,
                                    AdSettings.tertiaryAds,
                                    AdSettings.adUnitTertiaryAdsId,
                                    AdSettings.quaternaryAds,
                                    AdSettings.adUnitQuaternaryId
                                ),
                                AdSettings.primaryAds,
                                AdSettings.adUnitPrimaryId
                            )
                        }
                    }
                }
            })
        }
        binding.rvView.apply {
            layoutManager = LinearLayoutManager(this@ItemListActivity)
            // Tells the RecyclerView that adapter content changes do not alter its own size.
            setHasFixedSize(true)
            adapter = this@ItemListActivity.adapter
        }

        // The observer is bound to this activity's lifecycle and receives the item list loaded for
        // this package name.
        viewModel.loadItems(packageName).observe(this, ItemListObserver(this))

        // The dialog appears only when hasUpdate is true and updateUrl is non-null. forceUpdate is
        // passed as is, even when null.
        if (config?.hasUpdate == true) {
            config?.updateUrl?.let { url ->
                AppHelper.showUpdateDialog(this@ItemListActivity, this, url, config?.forceUpdate)
            }
        }

        // Runs after ads.setUp above, which received the allowed flag.
        ads.load(this)
        AppHelper.requestInAppReview(this@ItemListActivity, this@ItemListActivity)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.yvufp, menu)
        val searchItem = menu?.findItem(R.id.actionSearch)
        val searchView = searchItem?.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // A submitted query is applied to the adapter's filter in full.
                adapter.filter.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // While typing, only an emptied query is applied
                if (newText.isEmpty()) {
                    adapter.filter.filter(newText)
                }

                return true
            }

        })
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Inflating with a null root is deliberate, because the view becomes the dialog's content, so
     * the lint warning is suppressed.
     */
    @SuppressLint("InflateParams")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionAboutApp) {
            val currentConfig = config
            val view = layoutInflater.inflate(R.layout.algmycgjumxvrp, null, false)
            // The about layout must contain all of these views
            var missingId = R.id.imgLogo
            // Each check advances missingId to the next required view. If imgLogo and tvAppName
            // exist but tvVersion is missing, control falls through with missingId equal to
            // tvVersion, and the exception names that resource.
            if (view.findViewById<ImageView>(R.id.imgLogo) != null) {
                missingId = R.id.tvAppName
                if (view.findViewById<TextView>(R.id.tvAppName) != null) {
                    missingId = R.id.tvVersion
                    val tvVersion = view.findViewById<TextView>(R.id.tvVersion)
                    if (tvVersion != null) {
                        // The layout's root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        val layout = view as LinearLayout
                        val dialog = AlertDialog.Builder(this)
                        dialog.apply {
                            tvVersion.text = getString(R.string.ylbtdupvkx, "1.0.0")
                            setView(layout)
                            setNegativeButton(
                                getString(R.string.bccbbg),
                                AboutConfigListener(this@ItemListActivity, currentConfig)
                            )
                            setPositiveButton(getString(R.string.bzmciuj), AboutCloseListener())
                            setCancelable(true)
                        }.show()
                        // Returns here so the exception below is reached only when a required view
                        // is missing.
                        return super.onOptionsItemSelected(item)
                    }
                }
            }
            // Resolves the ID to its resource name so the exception message identifies the missing
            // view.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return super.onOptionsItemSelected(item)
    }
}
