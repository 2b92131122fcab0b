/*
 * Stand-in for the Play Store's in-app review service, a host that can't be had here. Bound in
 * place of the Play Store's (Robolectric's bindService hooks), it answers a review request
 * (transaction 1, carrying the client's package) with a review flow to launch.
 */
package com.android.vending

import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Parcel

class InAppReviewService : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 1) return super.onTransact(code, data, reply, flags)
        val review = Intent("com.android.vending.REVIEW").setPackage("com.android.vending")
            .putExtra("package", data.readString())
        reply?.writeBundle(Bundle().apply { putParcelable("confirmation_intent", review) })
        return true
    }
}
