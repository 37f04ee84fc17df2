package com.milaren.lecturaagil.core.games.numeric

import com.milaren.lecturaagil.dto.NumericSerie

import java.io.Serializable

/**
 * Interfaz para definir las variaciones del juego numérico
 * Cada interfaz tiene su forma de generar la serie, el tamaño
 * y la posición en la que se pueden ubicar las respuestas.
 */
interface ITypeNumericGame : Serializable {
    /**
     * dim1 and dim2 size each board and solutionSize sizes its solution, as passed to the
     * NumericSerie constructor.
     */
    val dim1: Int
    val dim2: Int
    val solutionSize: Int
    val numberOfSeries: Int
    fun getSampleBoard(): NumericSerie
    /**
     * Each board's solution lists the values placed at that variant's answer cells.
     */
    fun generateBoradsSerie(): Array<NumericSerie>
}
