package beldetro;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments; subclasses inflate their own content in onCreateView.
 */
public class BaseDialogFragment extends DialogFragment {
}
