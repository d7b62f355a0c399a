/*
 * Fragment whose getContext prefers an explicitly set baseContext and otherwise returns the host
 * activity, which is null while the fragment is not attached.
 */
package app.task;

import android.app.Fragment;
import android.content.Context;

public class ContextFragment extends Fragment {

    public Context baseContext;

    public final Context getContext() {
        if (baseContext != null) {
            return baseContext;
        } else {
            return getActivity();
        }
    }
}
