package com.ixrevan.sns.core.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.FentaVik.www.R
import com.ixrevan.sns.core.presentation.base.BaseFragment

/**
 * Shows one SDK screen, named by its fragment class, with the arguments its factory gave it. The
 * screen's result becomes this activity's result.
 */
class SNSHostActivity : AppCompatActivity() {

    val screen: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.sns_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.SNSTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.sns_container })
        if (savedInstanceState == null) {
            val name = intent.getStringExtra(EXTRA_SCREEN) ?: return finish()
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.getBundleExtra(EXTRA_ARGUMENTS)
            supportFragmentManager.beginTransaction().replace(R.id.sns_container, fragment).commitNow()
        }
        onBackPressedDispatcher.addCallback(this) {
            (screen as? BaseFragment<*, *, *>)?.onBackPressed() ?: finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        (screen as? BaseFragment<*, *, *>)?.onKeyDown(keyCode, event) ?: super.onKeyDown(keyCode, event)

    companion object {
        const val EXTRA_SCREEN = "sns_screen"
        const val EXTRA_ARGUMENTS = "sns_arguments"

        /** Opens [screen], as its factory made it, in a new host. */
        @JvmStatic
        fun intent(context: Context, screen: Fragment): Intent = Intent(context, SNSHostActivity::class.java)
            .putExtra(EXTRA_SCREEN, screen.javaClass.name)
            .putExtra(EXTRA_ARGUMENTS, screen.arguments)
    }
}
