/*
 * Fills 3×3 boards whose eight outer cells hold random values around an empty center, and takes
 * the top-left, middle-right and bottom-left values as the three-number solution. getSampleBoard
 * returns one fixed example with that layout (solution 7, 1, 3), and generateBoradsSerie builds
 * twenty boards indexed 0 to 19.
 */
package com.milaren.lecturaagil.core.games.numeric.complex

import com.milaren.lecturaagil.core.Utils
import com.milaren.lecturaagil.core.games.numeric.ITypeNumericGame
import com.milaren.lecturaagil.dto.NumericSerie

class ComplexRightTypeNumericGame : ITypeNumericGame {
    override val dim1 = 3
    override val dim2 = 3
    override val solutionSize = 3
    override val numberOfSeries = 20

    override fun getSampleBoard(): NumericSerie {
        // The sample passes -1 where generated boards pass their index 0 to 19; the center cell
        // stays unassigned, as in the generator.
        val serie = NumericSerie(-1, solutionSize, dim1, dim2)
        serie.solution[0] = 7
        serie.solution[1] = 1
        serie.solution[2] = 3

        serie.board[0][0] = 7
        serie.board[0][1] = 6
        serie.board[0][2] = 3
        serie.board[1][0] = 9
        serie.board[1][2] = 1
        serie.board[2][0] = 3
        serie.board[2][1] = 4
        serie.board[2][2] = 0
        return serie
    }

    override fun generateBoradsSerie(): Array<NumericSerie> {
        val seriesTemp = arrayOfNulls<NumericSerie>(numberOfSeries)
        for (i in 0 until numberOfSeries) {
            seriesTemp[i] = NumericSerie(i, solutionSize, dim1, dim2)

            // Eight of these values are consumed, in row-major order.
            val randomInts = Utils.generateRandonInt(9)
            var rowIndex = 0
            var colIndex: Int
            var intRandomCounter = 0

            for (row in seriesTemp[i]!!.board) {
                colIndex = 0
                for (cell in row) {
                    // Skips only [1][1], so a counter over r0..r7 maps (0,0) to r0, (1,2) to r4
                    // and (2,0) to r5, giving the solution [r0, r4, r5].
                    if (rowIndex != 1 || colIndex != 1) {
                        row[colIndex] = randomInts[intRandomCounter]
                        if (rowIndex == 0 && colIndex == 0) {
                            seriesTemp[i]!!.solution[0] = randomInts[intRandomCounter]
                        }
                        if (rowIndex == 1 && colIndex == 2) {
                            seriesTemp[i]!!.solution[1] = randomInts[intRandomCounter]
                        }
                        if (rowIndex == 2 && colIndex == 0) {
                            seriesTemp[i]!!.solution[2] = randomInts[intRandomCounter]
                        }
                        intRandomCounter++
                    }
                    colIndex++
                }
                rowIndex++
            }
        }
        val series = ArrayList<NumericSerie>()
        for (i in 0 until numberOfSeries) {
            series.add(seriesTemp[i]!!)
        }
        return series.toTypedArray()
    }
}
