/*
 * Holds the SDK's fixed names: version, preferences file name, dynamic class name, asset
 * directories and file suffixes. Most are stored Base64-encoded and decoded once when the object
 * is first initialized.
 */
package com.evlarix.xbox.sdk.core

import android.util.Base64

object Constants {
    val VERSION: String = "2.14.0"

    val DEFAULT_SP_NAME: String = String(Base64.decode("eGJveF9zZGtfcHJlZnM=", Base64.DEFAULT))

    val XBOX_DYNAMIC_CLASS_NAME: String =
        String(Base64.decode("Y29tLnh4Z2FtZS54Ym94LmR5bmFtaWMuY29yZS5TREtJbm5lcg==", Base64.DEFAULT))

    val XBOX_DYNAMIC_DIR: String = String(Base64.decode("eHhnYW1l", Base64.DEFAULT))

    val OTHER_DYNAMIC_DIR: String = String(Base64.decode("eHhnYW1lL290aGVy", Base64.DEFAULT))

    val DYNAMIC_ENCRYPTED_SUFFIX: String = String(Base64.decode("LkVO", Base64.DEFAULT))

    val DYNAMIC_FILE_SUFFIX: Array<String> = arrayOf(".apk", ".aar", ".zip")
}
