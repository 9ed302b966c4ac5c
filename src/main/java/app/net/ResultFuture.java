package app.net;

import java.util.concurrent.CompletableFuture;

/** A future completed with a request's answer or its failure. */
public final class ResultFuture extends CompletableFuture<Object> {
}
