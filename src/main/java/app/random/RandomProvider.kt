package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

/**
 * Gives the platform's default random source: the current thread's ThreadLocalRandom.
 */
open class RandomProvider {
    open fun b(): Random {
        return ThreadLocalRandom.current().asKotlinRandom()
    }
}
