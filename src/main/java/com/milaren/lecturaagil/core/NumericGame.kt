/*
 * Holds one game session: the series are generated once from typeGame when it is built, and
 * positionOfBoard marks the series the next answer goes to. result counts the series answered
 * exactly, and gameFinished compares the position with numberOfSeries. It is Serializable so that
 * it can be stored in a Bundle.
 */
package com.milaren.lecturaagil.core

import com.milaren.lecturaagil.core.games.numeric.ITypeNumericGame
import com.milaren.lecturaagil.dto.NumericSerie
import java.io.Serializable
import java.util.Arrays

data class NumericGame(val typeGame : ITypeNumericGame,val level: Short)  : Serializable {
    val series: Array<NumericSerie> = typeGame.generateBoradsSerie()

    var positionOfBoard : Int =0
        private set

    /**
     * Copies the answer into the current series, then moves to the next one. An answer longer than
     * userIntroduced, or a call after the last series, throws ArrayIndexOutOfBoundsException.
     */
    fun setUserAnswer(answer: IntArray) {
        var answerIndex =0
        var userIndex = 0
        for (digit in answer)
            series[positionOfBoard].userIntroduced[userIndex++] = answer[answerIndex++]
        positionOfBoard ++
    }

    /**
     * Compares array contents, not references; for example, 3 exact matches out of 5 series
     * returns 3.
     */
    fun result(): Int {
        return series.count {
            Arrays.equals(it.userIntroduced, it.solution)
        }
    }

    fun gameFinished(): Boolean {
        return this.positionOfBoard >= typeGame.numberOfSeries
    }


}
