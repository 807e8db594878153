/*
 * Hosts one fragment container that a custom toolbar switches: the primary action shows
 * CellInfoFragment, the secondary shows SpeedTestFragment, and the end action opens
 * SettingsActivity. CellInfoFragment is loaded on creation. Each switch replaces the container's
 * fragment and sets the toolbar title from the new fragment's type. A result for request code 201
 * with RESULT_OK stores the returned premium flag in shared preferences.
 */
package com.vellavan.mobmail.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.vellavan.mobmail.R
import com.vellavan.mobmail.util.SharedPrefsManager
import com.vellavan.mobmail.view.customViews.RecyclingToolbar
import com.vellavan.mobmail.view.fragment.CellInfoFragment
import com.vellavan.mobmail.view.fragment.SpeedTestFragment
import com.vellavan.mobmail.view.listener.ClickActionListener

class MainActivity : AppCompatActivity() {

    private lateinit var toolbar: RecyclingToolbar
    private var isPremiumPurchased = false
    /**
     * Set only by toolbar clicks; the fragment added in onCreate is not stored here, so reading
     * this before a click throws.
     */
    internal lateinit var currentFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        bindViews()

        replaceFragment(CellInfoFragment.newInstance())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            // The flag is read only when the result carries extras, and it defaults to false if
            // the key is missing.
            data?.extras?.let {
                isPremiumPurchased = data.getBooleanExtra("PREMIUM_FOR_RESULT", false)
                SharedPrefsManager.setIsPurchased(this, isPremiumPurchased)
            }
        }
    }

    private fun bindViews() {
        toolbar = findViewById<RecyclingToolbar>(R.id.main_toolbar).apply {
            setPrimaryActionIcon(R.drawable.ic_meter)
            setSecondaryActionIcon(R.drawable.ic_connection)
            setEndActionIcon(R.drawable.ic_settings)
            setPrimaryButtonActivated()
            setToolbarActionListener(object : ClickActionListener() {
                override fun onPrimaryActionClick() {
                    currentFragment = CellInfoFragment.newInstance()
                    replaceFragment(currentFragment)
                    setToolbarTitle(getFragmentTitle(currentFragment))
                }

                override fun onSecondaryActionClick() {
                    currentFragment = SpeedTestFragment.newInstance()
                    replaceFragment(currentFragment)
                    setToolbarTitle(getFragmentTitle(currentFragment))
                }

                override fun onEndActionClick() {
                    super.onEndActionClick()
                    val intent = Intent(this@MainActivity, SettingsActivity::class.java)
                    startActivity(intent)
                }
            })
        }
    }

    internal fun replaceFragment(fragment: Fragment) {
        // commit() is applied later on the main thread, so the new fragment is not yet attached
        // when this returns.
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment_container, fragment)
            .commit()
    }

    /**
     * Fragment types other than these two get an empty title.
     */
    internal fun getFragmentTitle(fragment: Fragment): String {
        return when (fragment) {
            is SpeedTestFragment -> getString(R.string.lte_info_title)
            is CellInfoFragment -> getString(R.string.cell_info_title)
            else -> ""
        }
    }
}
