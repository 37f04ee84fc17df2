/*
 * Checks the number games without Android: each variant's generated series and its sample board
 * must hold the solution at that variant's answer cells. Utils' random generators must keep to the
 * requested size and range. assertFilled holds the rule for which cells carry numbers, and the
 * rule differs between simple and complex variants.
 */
package com.milaren.lecturaagil.core

import com.milaren.lecturaagil.core.games.numeric.ITypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.complex.ComplexLeftTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.complex.ComplexRightTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.simple.BottomTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.simple.LeftTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.simple.RightTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.simple.UpTypeNumericGame
import com.milaren.lecturaagil.dto.NumericSerie
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class GamesTest {

    /** Each variant with its answer cells as (row, column), in solution order. */
    private val variants: Map<ITypeNumericGame, List<Pair<Int, Int>>> = mapOf(
        RightTypeNumericGame() to listOf(0 to 0, 1 to 2, 2 to 0),
        BottomTypeNumericGame() to listOf(0 to 0, 2 to 1, 0 to 2),
        LeftTypeNumericGame() to listOf(0 to 2, 1 to 0, 2 to 2),
        UpTypeNumericGame() to listOf(2 to 0, 0 to 1, 2 to 2),
        ComplexRightTypeNumericGame() to listOf(0 to 0, 1 to 2, 2 to 0),
        ComplexLeftTypeNumericGame() to listOf(0 to 2, 1 to 0, 2 to 2)
    )

    private fun assertFilled(game: ITypeNumericGame, cells: List<Pair<Int, Int>>, serie: NumericSerie) {
        val complex = game is ComplexRightTypeNumericGame || game is ComplexLeftTypeNumericGame
        for (row in 0..2) for (column in 0..2) {
            // Complex boards fill every cell but the centre (1,1), eight numbers; simple boards
            // fill only their three answer cells.
            val filled = if (complex) row != 1 || column != 1 else (row to column) in cells
            assertEquals("${game.javaClass.simpleName} $row,$column", filled, serie.board[row][column] != null)
        }
    }

    @Test
    fun eachVariantPutsItsSolutionAtItsAnswerCells() {
        for ((game, cells) in variants) {
            val series = game.generateBoradsSerie()
            // Each call yields twenty series, and each series' position equals its index from 0.
            assertEquals(20, series.size)
            series.forEachIndexed { index, serie ->
                assertEquals(index, serie.position)
                assertArrayEquals(game.javaClass.simpleName, serie.solution, cells.map { serie.board[it.first][it.second]!! }.toIntArray())
                assertFilled(game, cells, serie)
            }
            val sample = game.getSampleBoard()
            // The sample is fixed rather than random: 7, 1, 3 for every variant, placed at that
            // variant's cells.
            assertArrayEquals(intArrayOf(7, 1, 3), sample.solution)
            assertEquals(game.javaClass.simpleName, listOf(7, 1, 3), cells.map { sample.board[it.first][it.second] })
            assertFilled(game, cells, sample)
        }
    }

    @Test
    fun randomDigitsAndLetters() {
        // Uses a short and a longer length to show that the size follows the argument.
        for (length in listOf(3, 12)) {
            val digits = Utils.generateRandonInt(length)
            assertEquals(length, digits.size)
            assertTrue(digits.all { it in 0..9 })
        }
        val letters = Utils.generateRandonChar(40)
        assertEquals(40, letters.size)
        // Letters are uppercase A to Z only.
        assertTrue(letters.all { it in 'A'..'Z' })
    }
}
