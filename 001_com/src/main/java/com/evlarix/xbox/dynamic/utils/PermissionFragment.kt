package com.evlarix.xbox.dynamic.utils

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

// The defaults give the no-argument constructor that the fragment manager uses to restore a
// fragment when the activity is recreated.
class PermissionFragment(
    private val permission: String? = null,
    private val callback: (Boolean) -> Unit = {}
) : Fragment() {
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registration happens in onAttach because the launcher must be registered before the
        // fragment is created.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            callback(isGranted)
            // The fragment removes itself once the result is delivered. commitAllowingStateLoss
            // avoids an exception if state was already saved.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        // A restored fragment asks nothing again. It takes the pending result and removes itself.
        permission?.let { requestPermissionLauncher.launch(it) }
    }
}
