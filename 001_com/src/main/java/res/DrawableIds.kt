package res

import com.garsazo.xbox.R

/**
 * MainActivity's window background.
 */
object DrawableIds {
    val windowBackground = R.drawable.window_background
}
