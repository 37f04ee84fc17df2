/*
 * Exercises three helpers through their behaviour alone: AwaitAll gathers Deferred results,
 * ForwardingFlow passes on another flow's values, and ULongRangeIterator walks unsigned values by
 * a signed step. The coroutine tests run in runBlocking, so launched and async work shares one
 * thread and moves on only when the test suspends.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class UnnamedTest {

    @Test
    fun awaitAllKeepsInputOrderAndFailsWithTheFirstException() = runBlocking {
        val slow = async { delay(50); "slow" }
        val fast = async { "fast" }
        // Results follow array order even though slow completes last.
        assertEquals(listOf("slow", "fast"), AwaitAll(arrayOf(slow, fast)).awaitAll())

        val first = CompletableDeferred<Int>()
        val second = CompletableDeferred<Int>()
        val result = async { runCatching { AwaitAll(arrayOf(first, second)).awaitAll() } }
        // Lets the async start awaiting before either deferred fails.
        yield()
        second.completeExceptionally(IllegalStateException("second failed first"))
        first.completeExceptionally(IllegalArgumentException("first failed later"))
        val failure = result.await().exceptionOrNull()!!
        assertEquals(IllegalStateException::class, failure::class)
        // The failure that happened first wins over the one that comes earlier in the array.
        assertEquals("second failed first", failure.message)
    }

    @Test
    fun forwardingFlowForwardsUntilItsCollectorIsCancelled() = runBlocking {
        assertEquals(listOf(1, 2, 3), ForwardingFlow(flowOf(1, 2, 3)).toList())

        val seen = mutableListOf<Int>()
        launch {
            ForwardingFlow((0..9).asFlow()).collect {
                seen += it
                // Cancelling the collecting coroutine at 3 ends the collection, so 4 to 9 are
                // never seen.
                if (it == 3) cancel()
            }
        }.join()
        assertEquals(listOf(0, 1, 2, 3), seen)
    }

    private fun ULongRangeIterator.drain() = mutableListOf<ULong>().also { while (hasNext()) it += next() }

    @Test
    fun uLongRangeIteratorStepsBothWaysAndStopsAtItsEnd() {
        // The end is included when the steps land on it: 1, 3, 5.
        assertEquals(listOf(1uL, 3uL, 5uL), ULongRangeIterator(1uL, 5uL, 2).drain())
        val down = ULongRangeIterator(5uL, 1uL, -2)
        assertEquals(listOf(5uL, 3uL, 1uL), down.drain())
        assertFalse(down.hasNext())
        // Once past the end, next throws NoSuchElementException.
        assertEquals(NoSuchElementException::class, runCatching { down.next() }.exceptionOrNull()!!::class)
    }
}
