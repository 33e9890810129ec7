/*
 * Shows one switch as the whole screen, bound to SP.MVoice, which SoundEffectManager reads on
 * every play.
 */
package com.selredex.app.activity.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.selredex.app.view.SP

/** Turns the click sounds on or off. */
class SetVoiceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SwitchCompat(this).apply {
            text = "点击音效"
            // The initial state is set before any listener exists, so opening the screen writes
            // nothing to SP.
            isChecked = SP.MVoice
            setOnCheckedChangeListener { _, isChecked -> SP.MVoice = isChecked }
        })
    }
}
