/*
 * Marker whose string form is its name.
 */
package markers

class NamedMarker(val name: String) {
    override fun toString() = name
}
