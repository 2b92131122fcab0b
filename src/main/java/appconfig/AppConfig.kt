package appconfig

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The app's remote config, as the content server gives it for the app's package.
 */
@Parcelize
data class AppConfig(
    val adsAllowed: Boolean = true,
    val hasUpdate: Boolean = false,
    val updateUrl: String? = null,
    val forceUpdate: Boolean? = false,
) : Parcelable
