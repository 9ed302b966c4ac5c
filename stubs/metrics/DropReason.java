// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package metrics;

/** Why events were dropped. */
public enum DropReason {
    REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
}
