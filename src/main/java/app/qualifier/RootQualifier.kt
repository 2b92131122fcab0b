/*
 * A Koin qualifier whose value is the fixed string "-Root-", so equality, hashing and toString all
 * go through that one value.
 */
package app.qualifier

import org.koin.core.qualifier.Qualifier

class RootQualifier : Qualifier {
    override val value: String = "-Root-"

    override fun equals(other: Any?): Boolean {
        // Check for pointer equality
        if (this === other) return true
        // Check for class equality
        if (other !is RootQualifier) return false

        // Both objects hold the same constant, so this check always passes once the type matches.
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }

    override fun toString(): String {
        return this.value
    }
}
