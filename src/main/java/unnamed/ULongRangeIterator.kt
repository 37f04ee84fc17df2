/*
 * Iterates unsigned longs from first toward last by a signed step. It stops after it returns a
 * value equal to last.
 */
package unnamed

class ULongRangeIterator(first: ULong, private val last: ULong, step: Long) : Iterator<ULong> {
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * A negative step becomes a large unsigned value, so adding it wraps around and subtracts. For
     * example, 5u plus (-2).toULong() gives 3u.
     */
    private val step: ULong = step.toULong()
    private var next: ULong = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun next(): ULong {
        val value = next
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
