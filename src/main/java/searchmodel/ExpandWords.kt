package searchmodel

/** The words the server suggests to widen an AI-generated search. */
data class ExpandWords(val items: List<String>)
