/*
 * Wraps an upstream flow so that each value is checked before it is forwarded. If the collecting
 * coroutine is no longer active, ensureActive throws its cancellation exception and the value is
 * not passed downstream.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.CancellableFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForwardingFlow<out T : Any>(private val upstream: Flow<T>) : CancellableFlow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(ForwardingCollector(collector))
    }
    /**
     * Each collect call creates a new wrapper around its own collector.
     */
    private class ForwardingCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            coroutineContext.ensureActive()
            collector.emit(value)
        }
    }
}
