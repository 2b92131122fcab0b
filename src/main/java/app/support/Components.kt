/*
 * Callback, provider and component contracts, plus three holders that each pair two given parts
 * and add no behavior.
 */
package app.support

import java.util.concurrent.Executor

interface CompletionCallback {
    fun complete(target: Any?)
}

interface EventDispatcher {
    fun dispatch()
}

/**
 * Holds the variant number as given; no range is checked.
 */
class VariantHolder(val variant: Int)

interface ValueProvider {
    fun get(): Any?
}

/**
 * A Factory is a ValueProvider with nothing added.
 */
interface Factory : ValueProvider

// The parts ProviderFactory builds its components from
interface ComponentModule
interface SourceComponent
interface DataComponent
interface DataUpdater
interface BaseComponent
interface MonitorComponent
interface ProvidedComponent

class ExecutorComponent(val source: SourceComponent, val executor: Executor)

class DataPipeline(val data: DataComponent, val updater: DataUpdater)

class MonitoredComponent(val base: BaseComponent, val monitor: MonitorComponent)
