/*
 * Generates random arrays for the games: uppercase letters, or digits that are distinct as far as
 * the retry limit allows.
 */
package com.milaren.lecturaagil.core

import kotlin.random.Random
import kotlin.random.nextInt

object Utils {

    /**
     * nextInt(IntRange) includes both ends, so codes 65..90 give every letter from 'A' to 'Z'.
     */
    fun generateRandonChar(length: Int): CharArray {
        val chars = CharArray(length)
        val range = 65..90
        for (i in 0 until length) {
            chars[i] = Random.nextInt(range).toChar()
        }
        return chars
    }

    /**
     * The array starts filled with -1 so empty slots never match a digit. A digit that is already
     * present is redrawn, but the fifth draw is accepted even if it repeats. For example, with
     * [3,7,-1], the draws 3, 7, 5 store 5 on the third try. With a length above 10, repeats are
     * certain.
     */
    fun generateRandonInt(length: Int): IntArray {
        var numbers = IntArray(length){-1}
        var range = 0..9
        for (i in 0 until  length){
            var ok = false
            var tries=0
            while(!ok){
                val number: Int = Random.nextInt(range)
                tries++
                var numberExist =numbers.filter{element -> element == number}
                if(numberExist.count()<=0){
                    ok=true
                    numbers[i]=number
                }
                if(tries>4)
                {
                    ok=true
                    numbers[i]=number
                }
            }
        }
        return numbers
    }
}
