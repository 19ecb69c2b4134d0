/*
 * Decides random events with probability numerator/denominator, sharing one Random.
 */
package app.util3

import java.util.Random

object ChanceRoller {
    val random: Random = Random()

    fun rollChance(numerator: Int, denominator: Int): Boolean {
        if (denominator <= 0 || numerator <= 0) {
            return false
        }

        if (numerator >= denominator) {
            return true
        }

        // nextInt gives 0 to denominator-1, so exactly numerator values pass: 3 of 10 succeeds 30%
        // of the time.
        val randomInt = ChanceRoller.random.nextInt(denominator)

        if (randomInt < numerator) {
            return true
        }

        return false
    }
}
