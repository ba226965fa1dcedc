package app.compose.state

/** The HostState one HostContent keeps across recompositions. */
class HostRegistry : HostState()
