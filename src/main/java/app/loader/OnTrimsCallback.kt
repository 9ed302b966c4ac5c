package app.loader

/**
 * The loader that app.dispatch.DispatchTask kind 0 runs the emoji font load for: ClientReportStore
 * (its initialize starts that load, with itself as the first slot).
 */
typealias OnTrimsCallback = app.push.util.ClientReportStore
