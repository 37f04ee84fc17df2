/*
 * Node holding a path, its value and its parent, with a mutable iterator slot.
 */
package unnamed

import java.nio.file.Path

class PathNode(val path: Path, val value: Any?, val parent: PathNode?) {
    var iterator: Iterator<*>? = null
}
