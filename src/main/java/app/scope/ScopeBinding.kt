package app.scope

import ab.b0
import ab.x_2

/**
 * Holds a definition together with its context; both are fixed at construction.
 */
class ScopeBinding(
    val definition: x_2,
    val context: b0,
)
