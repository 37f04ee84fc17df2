/*
 * Sets up the toolbar and navigation drawer around the navigation host and starts the ad SDK when
 * the activity is created. It also holds the current game and its UI state in two late-initialized
 * fields. saveFragmentInstance writes them into a Bundle under the keys "currentUI" and
 * "currentGame", and fragmetOnCreate reads them back from such a Bundle.
 */
package com.milaren.lecturaagil

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import com.milaren.lecturaagil.core.AdUtils
import com.milaren.lecturaagil.core.NumericGame
import com.milaren.lecturaagil.ui.home.ui.GameUI

class MainActivity : AppCompatActivity() {

    /**
     * Reading currentGame or currentUI before either is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentGame : NumericGame
    lateinit var currentUI: GameUI
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * Each key is restored only if it is present, so a missing key leaves its field as it was. A
     * stored value of another type fails the cast with ClassCastException.
     */
    fun fragmetOnCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getSerializable("currentUI")?.let {
            currentUI = it as GameUI }
        savedInstanceState?.getSerializable("currentGame")?.let {
            currentGame = it as NumericGame
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AdUtils.initialize(this)
        setSupportActionBar(findViewById(R.id.toolbar))

        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        // nav_home is the only top-level destination, so it shows the drawer icon. The fallback
        // lambda returns false, so an up press the controller cannot handle is reported as not
        // handled.
        appBarConfiguration = AppBarConfiguration(
                setOf(R.id.nav_home), drawerLayout)
        {
            false
        }
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // If the navigation controller does not consume the up press, it is passed to the default
        // handling.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    // Back navigation is intentionally disabled.
    override fun onBackPressed() {

    }

    /**
     * The isInitialized checks stop an unassigned lateinit field from throwing while state is
     * saved.
     */
    fun saveFragmentInstance(outState: Bundle) {
        if(::currentUI.isInitialized)
            outState.putSerializable("currentUI",currentUI)
        if(::currentGame.isInitialized)
            outState.putSerializable("currentGame",currentGame)
    }

}
