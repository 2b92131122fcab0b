/*
 * Tagged INFO logging under the log tag "PlayCore", gated by Log.isLoggable.
 */
package playcore

import android.util.Log
import java.util.Locale

class PlayCoreLogger(@JvmField val tag: String) {

    fun log(format: String, args: Array<Any?>) {
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", format(tag, format, args))
    }

    companion object {
        @JvmStatic
        fun format(tag: String, format: String, args: Array<Any?>) =
            "$tag : " + String.format(Locale.US, format, *args)
    }
}
