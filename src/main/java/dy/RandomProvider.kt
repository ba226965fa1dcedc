package dy

import kotlin.random.Random

/** Source of the random draws that decide experiment groups. */
object RandomProvider {

    /** A draw in [0, 1). */
    fun nextDouble(): Double = Random.nextDouble()
}
