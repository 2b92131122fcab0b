/*
 * Requests an in-app review flow from the Play Store service and launches it. ReviewService checks
 * that the store package is installed and, if so, builds a ServiceConnector for BIND_ACTION.
 * ReviewRequestTask sends the client's package name in one binder transaction and reads a Bundle
 * back. ReviewClient starts the Intent stored in that Bundle.
 */
package review

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import com.google.android.gms.tasks.TaskCompletionSource
import playcore.PlayCoreLogger
import playcore.ServiceConnector

const val PLAY_STORE = "com.android.vending"

class PlayStoreMissingException :
    Exception("Play Store app is either not installed or not the official version")

/**
 * The in-app review service of the Play Store; [connector] is null without the Play Store.
 */
class ReviewService(context: Context) {
    @JvmField val clientName: String = context.packageName
    @JvmField val connector: ServiceConnector? = try {
        // Called only for its NameNotFoundException: a device without the store package gets a
        // null connector.
        context.packageManager.getPackageInfo(PLAY_STORE, 0)
        ServiceConnector(context, LOGGER, Intent(BIND_ACTION).setPackage(PLAY_STORE))
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    companion object {
        const val BIND_ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE"
        const val REQUEST_REVIEW_FLOW = 1
        @JvmField val LOGGER = PlayCoreLogger("ReviewService")
    }
}

/**
 * Asks the bound review service for a review flow for the client; its answer (a Bundle with the
 * flow's intent) or its failure completes [source].
 */
class ReviewRequestTask(
    private val service: ReviewService,
    private val source: TaskCompletionSource<Any?>,
    private val requestSource: TaskCompletionSource<Any?>,
) : Runnable {
    override fun run() {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeString(service.clientName)
            // Either !! throws NullPointerException when the store is absent or the service is not
            // bound yet, and the catch turns that into a failure of requestSource.
            service.connector!!.binder!!.transact(ReviewService.REQUEST_REVIEW_FLOW, data, reply, 0)
            // A result completes source and a failure completes requestSource, so the two outcomes
            // land on the same task only when the caller passes the same source twice.
            source.trySetResult(reply.readBundle(javaClass.classLoader))
        } catch (e: Exception) {
            requestSource.trySetException(e)
        } finally {
            // Both parcels come from a pool, so both are recycled even on failure.
            data.recycle()
            reply.recycle()
        }
    }
}

class ReviewClient(@JvmField val service: ReviewService) {
    fun launchReviewFlow(activity: Activity, reviewFlow: Any?) {
        @Suppress("DEPRECATION")
        (reviewFlow as? Bundle)?.getParcelable<Intent>("confirmation_intent")?.let {
            activity.startActivity(it)
        }
    }
}
