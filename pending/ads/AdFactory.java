/*
 * Subclass of x_2 that passes its id to the x_2 constructor, leaves s, r and q with empty bodies,
 * and returns null from h for any activity.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.android.billingclient.api.x_2;

public final class AdFactory extends x_2 {
    public AdFactory(int id) {
        super(id);
    }

    @Override
    public void s(Context context) {
    }

    @Override
    public void r(Context context) {
    }

    @Override
    public void q(AdManagerBase manager, Activity act, ViewGroup container) {
    }

    @Override
    public AdManagerBase h(Activity act) {
        return null;
    }
}
