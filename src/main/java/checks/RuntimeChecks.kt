/*
 * Null and equality checks; the null checks throw NullPointerException with the given name or
 * expression in the message.
 */
package checks

object RuntimeChecks {
    @JvmStatic
    fun checkParameterNotNull(value: Any?, name: String) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
    }

    @JvmStatic
    fun checkExpressionNotNull(value: Any?, expression: String) {
        // For example, "view.tag" gives "view.tag must not be null".
        if (value == null) throw NullPointerException("$expression must not be null")
    }

    @JvmStatic
    fun areEqual(first: Any?, second: Any?) = first == second
}
