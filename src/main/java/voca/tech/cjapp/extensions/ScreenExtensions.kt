/*
 * Activity helpers: one toggles the action bar's up arrow, and the other swaps the fragment in a
 * container within a single transaction.
 */
package voca.tech.cjapp.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Manipulate **back** button in the action bar of screen
 */
fun AppCompatActivity.withBackBtn(withBack: Boolean = true) {
    // Does nothing when the activity has no support action bar.
    this.supportActionBar?.setDisplayHomeAsUpEnabled(withBack)
}
fun FragmentActivity.replaceFragment(containerId: Int, fragment: Fragment, withBackStack: Boolean = false) {
    val transaction = this.supportFragmentManager.beginTransaction()
    transaction.replace(containerId, fragment)
    if (withBackStack)
        // The back stack entry is named by the fragment's tag, which may be null.
        transaction.addToBackStack(fragment.tag)
    transaction.commit()
}
