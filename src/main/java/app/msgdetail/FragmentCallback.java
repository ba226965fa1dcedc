/*
 * Implements the adapter callback by holding the fragment that created it.
 */
package app.msgdetail;

public final class FragmentCallback implements DetailAdapter.Callback {
    public final MessageDetailFragment fragment;

    public FragmentCallback(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

}
