package app.clock

/** The wall clock of the transport runtime. */
typealias WallClock = com.google.android.datatransport.runtime.time.WallTimeClock
