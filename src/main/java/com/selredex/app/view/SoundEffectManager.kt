/*
 * Loads two sounds into one SoundPool at init and plays either once, at full volume, on request.
 * Loading is asynchronous, so a play right after init may stay silent.
 */
package com.selredex.app.view

import android.content.Context
import android.media.SoundPool
import com.selredex.app.R

/** Short click sounds, played only while SP.MVoice is on. */
object SoundEffectManager {

    lateinit var soundPool: SoundPool
    private var click = 0
    private var cancel = 0

    fun init(context: Context) {
        soundPool = SoundPool.Builder().build()
        click = soundPool.load(context, R.raw.click, 1)
        cancel = soundPool.load(context, R.raw.cancel, 1)
    }

    fun playClick() = play(click)

    fun playDialogCancelClick() = play(cancel)

    private fun play(sound: Int) {
        // Read on every play, so SetVoiceActivity's switch takes effect at once.
        if (SP.MVoice) {
            soundPool.play(sound, 1f, 1f, 1, 0, 1f)
        }
    }
}
