package app.priority

/** The priority of a transport event: DEFAULT, VERY_LOW, HIGHEST. */
typealias TaskPriority = com.google.android.datatransport.Priority
