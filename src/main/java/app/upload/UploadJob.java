package app.upload;

/** A job that uploads what the statistics collected. */
public interface UploadJob extends Runnable {
}
