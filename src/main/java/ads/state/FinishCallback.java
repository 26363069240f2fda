/*
 * Single-method callback for signalling that some work has finished.
 */
package ads.state;

public interface FinishCallback {
    void onFinished();
}
