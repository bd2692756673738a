/*
 * Receives a single recognition outcome: either a message to show or the recognized text.
 */
package dimensional.two.code.util.ocr;

public interface RecognizeCallback {
    void onError(String msg);

    void onSuccess(String result);
}
