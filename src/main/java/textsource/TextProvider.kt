package textsource

interface TextProvider {

    /** Short code of the target ("WA", "FB", ...), as in the remote config queues. */
    val text: String
}
