package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.resume
import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.suspendCancellableCoroutine

class AwaitAll<T>(private val deferreds: Array<out Deferred<T>>) {
    /**
     * Counts deferreds not yet completed successfully. A failure never decrements it, so zero
     * means all succeeded.
     */
    @Volatile
    private var notCompletedCount = deferreds.size
    suspend fun awaitAll(): List<T> = suspendCancellableCoroutine { cont ->
        // Intricate dance here:
        //   Step 1: Create nodes and register a join handler with each deferred
        //   Step 2: Store jobs returned by join handler registration as soon as they are known
        //   Step 3: Once last deferred is complete, resume continuation
        //   Step 4: Dispose all join handlers on the first exception or on cancellation
        val nodes = Array(deferreds.size) { ChildCompletionNode(cont) }
        for (i in nodes.indices) {
            val deferred = deferreds[i]
            deferred.start() // To properly await lazily started deferreds
            // The handler may run at once if the deferred is already complete. The disposer is
            // still null then, which the isCompleted check below covers.
            val handle = deferred.invokeOnCompletion(nodes[i])
            nodes[i].handle = handle
        }
        // now if this continuation gets cancelled or completed with exception, dispose all nodes
        val disposer = DisposeHandlersOnCancel(nodes)
        for (node in nodes) node.disposer = disposer // make each node aware of the shared disposer
        if (cont.isCompleted) // it is Ok to iterate over nodes now -- all of them have been set yet
            disposer.disposeAll() // and dispose them all, because continuation is already complete
        else
            cont.invokeOnCancellation(disposer) // otherwise install disposer
    }
    private inner class DisposeHandlersOnCancel(private val handlers: Array<ChildCompletionNode>) : CancelHandler() {
        fun disposeAll() {
            for (i in handlers.indices) {
                handlers[i].handle.dispose()
            }
        }
        override fun invoke(cause: Throwable?) { disposeAll() }
        override fun toString(): String = "DisposeHandlersOnCancel[$handlers]"
    }
    private inner class ChildCompletionNode(
        private val continuation: CancellableContinuation<List<T>>
    ) : JobNode() {
        /**
         * Set right after registration. disposeAll reads every handle, so disposal waits until all
         * are assigned.
         */
        lateinit var handle: DisposableHandle
        @Volatile
        var disposer: DisposeHandlersOnCancel? = null
        override fun invoke(cause: Throwable?) {
            if (cause != null) {
                // Returns null if the continuation was already resumed or cancelled, so only the
                // first failure resumes and disposes.
                val token = continuation.tryResumeWithException(cause)
                if (token != null) {
                    continuation.completeResume(token)
                    disposer?.disposeAll() // volatile read disposer _after_ resumption
                }
                return
            }
            if (notCompletedCountUpdater.decrementAndGet(this@AwaitAll) == 0) {
                val result = ArrayList<T>(deferreds.size)
                // Every deferred completed successfully here, so getCompleted returns a value.
                // Results keep the input order.
                for (deferred in deferreds) result.add(deferred.getCompleted())
                continuation.resume(result)
            }
        }
    }
    companion object {
        /**
         * The name must match the volatile Int property above, or newUpdater throws.
         */
        val notCompletedCountUpdater = AtomicIntegerFieldUpdater.newUpdater(AwaitAll::class.java, "notCompletedCount")
    }
}
