/*
 * Listeners that open a URL or launch the in-app review flow. ReviewFlowListener takes the review
 * service's answer and passes it unchanged to ReviewClient.
 */
package helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import review.ReviewClient

/** Opens [target] with ACTION_VIEW. */
class UpdateClickListener(private val context: Context, private val target: String) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The view argument is never read, so onClick(null) works.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
    }
}

/** Launches the review flow once it is had; a failure is only logged. */
class ReviewFlowListener(private val reviewClient: ReviewClient, private val activity: Activity) :
    OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        if (task.isSuccessful) {
            // task.result is the Bundle that ReviewRequestTask read; launchReviewFlow ignores any
            // other value.
            reviewClient.launchReviewFlow(activity, task.result)
        } else {
            // On failure the user sees nothing.
            Log.w("PlayCore", "Review flow request failed", task.exception)
        }
    }
}
