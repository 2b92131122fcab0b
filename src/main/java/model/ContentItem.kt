/*
 * Parcelable title and HTML body that can travel in an Intent extra; content() exposes the private
 * body.
 */
package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One content item: its title and its HTML body.
 */
@Parcelize
data class ContentItem(val title: String, private val html: String) : Parcelable {
    fun content(): String = html
}
