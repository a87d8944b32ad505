/*
 * Bottom sheet that inflates its own layout, fills the work-time line from its arguments and
 * closes when OK is pressed.
 */
package nightshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import ru.sysavik.express.android.R

/**
 * Tells the user the shop works at night, with the work time MainFragment passes in
 * `work_time_arg`; OK closes it.
 */
class NightShopDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.main_dialog_fragment_night_shop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is read with the untyped Bundle.get and converted to text, so any stored
        // type is accepted. With no arguments or no such key, the time appears as empty text
        // inside the formatted string.
        @Suppress("DEPRECATION")
        val workTime = arguments?.get("work_time_arg")?.toString().orEmpty()
        view.findViewById<TextView>(R.id.workTimeTextView).text =
            getString(R.string.orderdialogs_night_shop_work_time, workTime)
        view.findViewById<MaterialButton>(R.id.okButton).setOnClickListener { dismiss() }
    }
}
