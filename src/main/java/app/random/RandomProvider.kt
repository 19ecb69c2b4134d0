package app.random

import kotlin.random.Random

/**
 * @see g00.a_2
 */
open class RandomProvider : zz.a_2() {
    override fun b(): Random {
        return g00.a_2()
    }
}
