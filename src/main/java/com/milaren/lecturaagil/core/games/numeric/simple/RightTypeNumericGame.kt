/*
 * Builds 3×3 boards that show only three random values, at the top-left, middle-right and
 * bottom-left cells, and stores them in that order as the solution; the other six cells are left
 * unassigned. The sample and the generated boards use the same positions, with the sample fixed at
 * 7, 1, 3 and twenty generated boards indexed 0 to 19.
 */
package com.milaren.lecturaagil.core.games.numeric.simple

import com.milaren.lecturaagil.core.Utils
import com.milaren.lecturaagil.core.games.numeric.ITypeNumericGame
import com.milaren.lecturaagil.dto.NumericSerie

class RightTypeNumericGame : ITypeNumericGame {
    override val dim1 = 3
    override val dim2 = 3
    override val solutionSize = 3
    override val numberOfSeries = 20

    /**
     * Tablero para mostrar el ejemplo de la variante
     */
    override fun getSampleBoard(): NumericSerie {
        val serie = NumericSerie(-1, solutionSize, dim1, dim2)
        serie.solution[0] = 7
        serie.solution[1] = 1
        serie.solution[2] = 3

        serie.board[0][0] = 7
        serie.board[1][2] = 1
        serie.board[2][0] = 3
        return serie
    }

    /**
     * Generar todas las series para la variante
     */
    override fun generateBoradsSerie(): Array<NumericSerie> {
        val seriesTemp = arrayOfNulls<NumericSerie>(numberOfSeries)
        for (i in 0 until numberOfSeries) {
            seriesTemp[i] = NumericSerie(i, solutionSize, dim1, dim2)

            // Only three values are requested, one per visible cell, with value k mirrored into
            // solution[k].
            val randomInts = Utils.generateRandonInt(solutionSize)
            seriesTemp[i]!!.solution[0] = randomInts[0]
            seriesTemp[i]!!.solution[1] = randomInts[1]
            seriesTemp[i]!!.solution[2] = randomInts[2]
            seriesTemp[i]!!.board[0][0] = randomInts[0]
            seriesTemp[i]!!.board[1][2] = randomInts[1]
            seriesTemp[i]!!.board[2][0] = randomInts[2]
        }
        @Suppress("UNCHECKED_CAST")
        return seriesTemp as Array<NumericSerie>
    }


}
