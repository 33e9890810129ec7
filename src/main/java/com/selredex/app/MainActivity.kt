/*
 * Hosts MineFragment directly in the window's content frame. On recreation the fragment manager
 * restores the existing fragment, so a new one is added only on first creation.
 */
package com.selredex.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selredex.app.fragment.MineFragment

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MineFragment()).commit()
        }
    }
}
