package com.evlarix.xbox.dynamic.utils

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

class PermissionFragment(
    private val permission: String,
    private val callback: (Boolean) -> Unit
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

        requestPermissionLauncher.launch(permission)
    }
}
