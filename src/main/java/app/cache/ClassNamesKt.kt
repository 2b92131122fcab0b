/*
 * Caches each KClass's JVM class name in a concurrent map, so repeated lookups reuse the stored
 * string.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val cache = ConcurrentHashMap<KClass<*>, String>()
val KClass<*>.cachedClassName: String
    get() {
        var name = cache[this]
        if (name == null) {
            name = this.java.name
            cache[this] = name
        }
        return name
    }
