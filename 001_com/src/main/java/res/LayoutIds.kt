package res

import com.garsazo.xbox.R

/**
 * MainActivity's layout id from the generated R.
 */
object LayoutIds {
    val main = R.layout.main_activity
}
