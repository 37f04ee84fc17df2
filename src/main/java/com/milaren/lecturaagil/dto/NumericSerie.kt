/*
 * Serializable holder for one serie: a nullable dim1 × dim2 board plus two solutionSize-long int
 * arrays.
 */
package com.milaren.lecturaagil.dto

import java.io.Serializable

data class NumericSerie(
    val position: Int,
    val solutionSize: Int, val dim1: Int, val dim2: Int
) : Serializable {
    /**
     * Declared in the body, board and the arrays take no part in the data-class equals, hashCode
     * or copy.
     */
    var board = Array(dim1) { arrayOfNulls<Int>(dim2) }
    val solution = IntArray(solutionSize)
    val userIntroduced = IntArray(solutionSize)
}
