/* Stand-in for EpMedia's OnEditorListener (not served): outcome and progress (0..1) of one EpEditor job. */
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
