/*
 * Base for designer-screen fragments, whose shouldCloseOnBack always returns false.
 */
package app.designer;

public abstract class BaseFragment extends base.BaseFragment {
    @Override
    public boolean shouldCloseOnBack() {
        return false;
    }
}
