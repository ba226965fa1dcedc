package base;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheet dialogs; subclasses set their theme through getTheme().
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
