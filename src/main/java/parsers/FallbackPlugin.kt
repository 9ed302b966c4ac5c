package parsers

import plugins.Plugin

/** The reader used when no stream reader fits. */
class FallbackPlugin : Plugin
