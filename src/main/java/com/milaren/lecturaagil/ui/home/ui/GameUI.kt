/*
 * Serializable item that pairs an image resource and a rotation with a numeric game.
 */
package com.milaren.lecturaagil.ui.home.ui

import com.milaren.lecturaagil.core.games.numeric.ITypeNumericGame
import java.io.Serializable

data class GameUI(val resourceImage: Int, val rotate: Int, val game: ITypeNumericGame) : Serializable {
}
