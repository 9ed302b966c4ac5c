package app.results

/** The items to encode, in order. */
typealias ResultMapper<T> = List<T>
