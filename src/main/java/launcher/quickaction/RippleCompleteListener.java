/*
 * Single-method callback interface that receives a RippleView through onComplete.
 */
package launcher.quickaction;

import com.example.search.view.RippleView;

public interface RippleCompleteListener {
    void onComplete(RippleView rippleView);
}
