package app.launcher.effects;

import com.s22.launcher.PagedView;

/**
 * Transition effect applied to the pages of a {@link PagedView}.
 */
public interface PageTransformer {

    /**
     * Applies the effect to the pages of the given view.
     */
    void transformPage(PagedView page, int position);
}
