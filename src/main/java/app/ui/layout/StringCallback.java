/*
 * Single-method callback that receives one String result.
 */
package app.ui.layout;

public interface StringCallback {
    void onResult(String str);
}
