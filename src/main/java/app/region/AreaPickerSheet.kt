package app.region

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

/**
 * Bottom sheet listing the content areas (languages). Picking one hands its id (1-based position
 * in [AREAS]) to [setOnAreaSelected] and closes the sheet.
 */
class AreaPickerSheet : BottomSheetDialogFragment() {

    private var onAreaSelected: ((Int) -> Unit)? = null

    fun setOnAreaSelected(listener: (Int) -> Unit) {
        onAreaSelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val names = AREAS.map { Locale(it).getDisplayLanguage(Locale(it)) }
        return ListView(inflater.context).apply {
            id = android.R.id.list
            adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, names)
            setOnItemClickListener { _, _, position, _ ->
                onAreaSelected?.invoke(position + 1)
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        val AREAS = listOf("en", "es", "pt", "ar", "id", "ru", "fr", "de", "tr", "hi")
    }
}
