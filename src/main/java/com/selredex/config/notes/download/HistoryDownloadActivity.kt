/*
 * Reads the folder's file names once, in onCreate, and shows them in a plain list, so a file saved
 * later appears only when the screen opens again.
 */
package com.selredex.config.notes.download

import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

/** Lists the files in the app's downloads folder, where WebViewActivity saves them. */
class HistoryDownloadActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No external storage, or no folder yet, gives an empty list. Names sort in case-sensitive
        // string order.
        val files = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.list()?.sorted() ?: listOf()
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, files)
        })
    }
}
