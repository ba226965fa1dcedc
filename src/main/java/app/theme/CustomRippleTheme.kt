package app.theme

import androidx.compose.runtime.Composable
import h0.f_2
import h0.o_2

internal object CustomRippleTheme : o_2 {

    @Composable
    override fun a(): Long {
        // Uses black from AppColors, rebuilt on each call.
        return black
    }

    @Composable
    override fun b(): f_2 {
        // The same 0.05f is passed for all four arguments.
        return f_2(0.05f, 0.05f, 0.05f, 0.05f)
    }
}
