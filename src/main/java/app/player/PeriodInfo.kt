package app.player

/** The player's name for a timeline period; one type with app.parcel.PeriodInfo. */
typealias PeriodInfo = app.parcel.PeriodInfo
