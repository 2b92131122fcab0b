/*
 * Binds a remote service and runs request runnables against it on a dedicated handler thread.
 * ServiceRequestRunnable wraps each request so that an exception fails its task source.
 * SourceRemovalListener removes a finished source from pendingSources under lock. Requests made
 * before the bind completes wait in a queue that onServiceConnected drains. If bindService
 * refuses, the queue runs at once with a null binder. The service callbacks post to the handler
 * instead of changing binder and binding directly, so that state only changes on that thread.
 */
package playcore

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.atomic.AtomicInteger

/**
 * Binds the Play Store service that [intent] names and runs requests on its own handler thread:
 * queued until the service is bound, at once after that.
 */
class ServiceConnector(
    private val context: Context,
    @JvmField val logger: PlayCoreLogger,
    private val intent: Intent,
) : ServiceConnection {
    @JvmField val lock = Any()
    @JvmField val pendingSources = mutableSetOf<TaskCompletionSource<*>>()
    @JvmField val requestCount = AtomicInteger()
    /**
     * The thread is named after the logger's tag and started on first use.
     */
    val handler by lazy { Handler(HandlerThread(logger.tag).apply { start() }.looper) }
    var binder: IBinder? = null
        private set
    private val queue = mutableListOf<Runnable>()
    private var binding = false

    // On the handler thread
    fun execute(request: Runnable) {
        // Once bound, the request runs immediately on the calling thread.
        if (binder != null) return request.run()
        queue += request
        // The binding flag stops later requests from binding again while the first bind is
        // pending.
        if (!binding) {
            binding = context.bindService(intent, this, Context.BIND_AUTO_CREATE)
            // Unbound, the request fails on the missing service
            if (!binding) runQueue()
        }
    }

    private fun runQueue() {
        // Iterates over a copy, so a request that queues another during the run cannot break the
        // iteration; clear then drops those added requests as well.
        queue.toList().forEach { it.run() }
        queue.clear()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        handler.post {
            binder = service
            runQueue()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        handler.post {
            binder = null
            // Clearing binding lets the next execute call bind again.
            binding = false
        }
    }
}

class ServiceRequestRunnable(
    private val connector: ServiceConnector,
    private val source: TaskCompletionSource<*>,
    private val request: Runnable,
) : Runnable {
    override fun run() {
        try {
            connector.execute(request)
        } catch (e: Exception) {
            // trySetException leaves an already completed source unchanged.
            source.trySetException(e)
        }
    }
}

/** Drops the source from the connector's pending ones once its task completes. */
class SourceRemovalListener(
    private val connector: ServiceConnector,
    private val source: TaskCompletionSource<*>,
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        // pendingSources is a plain mutable set, so it is changed only while holding lock.
        synchronized(connector.lock) { connector.pendingSources.remove(source) }
    }
}
