package ru.sysavik.client

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.sysavik.express.android.R

/**
 * The launcher activity: hosts the first screen in its fragment container.
 */
class AppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)
    }
}
