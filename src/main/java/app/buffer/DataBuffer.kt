package app.buffer

/** A byte buffer: Okio's Buffer. */
typealias DataBuffer = okio.Buffer
