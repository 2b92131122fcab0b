/*
 * Holds a Koin bean definition together with an instance context, as one value.
 */
package app.scope

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.InstanceContext

class ScopeBinding(
    val definition: BeanDefinition<*>,
    val context: InstanceContext,
)
