/*
 * Sets up SP and the click sounds once per process, before any screen can read them.
 */
package com.selredex.app

import android.app.Application
import com.selredex.app.view.SP
import com.selredex.app.view.SoundEffectManager

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        SP.init(this)
        SoundEffectManager.init(this)
    }
}
