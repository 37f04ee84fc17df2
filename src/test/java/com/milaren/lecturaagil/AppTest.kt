/*
 * Drives MainActivity under Robolectric the way a player would, checking navigation destinations,
 * view states and the game model the activity exposes. Every action goes through click or idle,
 * which run the main looper, so navigation, the game's timed stages and posted ad loads all finish
 * before the next assertion. Views are read by resource id, or by name for patterned ids such as
 * pos_1_2 and btn7. Timings follow answer's wait of 2100 minus 100 ms per level.
 */
package com.milaren.lecturaagil

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.FullScreenContentCallback
import com.milaren.lecturaagil.core.AdUtils
import com.milaren.lecturaagil.core.games.numeric.complex.ComplexLeftTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.simple.UpTypeNumericGame
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** Plays the app through MainActivity as a player would: clicks on its views, time on its main looper. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Replaced by launch, so a test that relaunches reads the new activity through the activity
     * getter.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun start() {
        // AdUtils keeps the interstitial in a field shared across tests, so it is cleared first;
        // anInterstitialShowsOnlyWhenLoadedEarlier depends on starting with none loaded.
        AdUtils.mInterstitialAd = null
        launch()
    }

    private fun launch() {
        // setup takes the activity through create, start and resume; idle then runs what those
        // steps posted, such as the native ad load.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    private fun recreate() {
        controller.recreate()
        idle()
    }

    /**
     * idleFor moves the paused main looper's clock forward by ms and runs every task due by then;
     * with 0 it runs only tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun id(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * Reads the nine cells row by row, so index = 3 * row + column; an empty cell reads as an
     * empty string.
     */
    private fun board() = (0..2).flatMap { row -> (0..2).map { column -> text(id("pos_${row}_$column")) } }
    private val destination get() = activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id
    private val toolbar get() = view<Toolbar>(R.id.toolbar)

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    private fun openVariant(position: Int) {
        view<RecyclerView>(R.id.rvGames).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun startGame(position: Int, level: Int) {
        openVariant(position)
        view<SeekBar>(R.id.sbLevel).progress = level
        click(R.id.btnStart)
    }

    /** Waits out the game screen at the game's level, types the digits and presses OK. */
    private fun answer(digits: String) {
        // Level 10 waits 2100 - 1000 = 1100 ms and level 5 waits 1600 ms, the time the flash takes
        // before the key screen opens.
        idle(2100L - 100 * activity.currentGame.level)
        digits.forEach { click(id("btn$it")) }
        click(R.id.btnOk)
    }

    @Test
    fun startsOnHomeWithTheSixVariantsInTwoColumns() {
        assertEquals(R.id.nav_home, destination)
        val grid = view<RecyclerView>(R.id.rvGames)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        val rotations = (0 until grid.adapter!!.itemCount).map {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.ivImage).rotation
        }
        // One rotation per grid position; positions 4 and 5 repeat the angles of positions 0 and
        // 2.
        assertEquals(listOf(0f, 90f, 180f, 270f, 0f, 180f), rotations)
    }

    @Test
    fun aTappedVariantShowsItsSampleAndStartsAtTheChosenLevel() {
        openVariant(5)
        assertEquals(R.id.nav_previous_game, destination)
        assertTrue(activity.currentUI.game is ComplexLeftTypeNumericGame)
        // ComplexLeft's sample fills all but the centre; its solution 7, 1, 3 sits at indices 2, 3
        // and 8, the cells (0,2), (1,0) and (2,2) that GamesTest lists for it.
        assertEquals(listOf("3", "6", "7", "1", "", "9", "0", "4", "3"), board())

        view<SeekBar>(R.id.sbLevel).progress = 7
        click(R.id.btnStart)
        assertEquals(R.id.nav_game, destination)
        assertTrue(activity.currentGame.typeGame is ComplexLeftTypeNumericGame)
        assertEquals(7.toShort(), activity.currentGame.level)
    }

    @Test
    fun gameScreenFlashesTheSeriesThenOpensTheKeys() {
        openVariant(0)
        view<SeekBar>(R.id.sbLevel).progress = 5
        // The screen opens and schedules its stages at once. Each change on screen also moves the
        // clock on, so the stages are checked at times counted from the click.
        view<View>(R.id.btnStart).performClick()
        val clicked = SystemClock.uptimeMillis()
        // Subtracts the time already spent, so idleUntil(510) after idleUntil(490) advances about
        // 20 ms, whatever the clicks added.
        fun idleUntil(ms: Long) = idle(clicked + ms - SystemClock.uptimeMillis())
        // At level 5 each stage is checked 10 ms either side of 500, 1000 and 1600 ms: the point
        // turns black at 500, the table is invisible just before 1000 and visible just after, and
        // at 1600 the table goes and the key screen opens.
        idleUntil(490)
        assertEquals(activity.currentGame.series[0].board.flatten().map { it?.toString() ?: "" }, board())
        assertEquals(View.GONE, toolbar.visibility)
        val point = view<TextView>(R.id.txtPoint)
        val table = view<View>(R.id.tblBoard)
        assertNotEquals(Color.BLACK, point.currentTextColor)
        idleUntil(510)
        assertEquals(Color.BLACK, point.currentTextColor)
        idleUntil(990)
        assertEquals(View.INVISIBLE, table.visibility)
        idleUntil(1010)
        assertEquals(View.VISIBLE, table.visibility)
        idleUntil(1590)
        assertEquals(R.id.nav_game, destination)
        idleUntil(1610)
        assertEquals(View.GONE, table.visibility)
        assertEquals(R.id.nav_key, destination)
    }

    @Test
    fun aGameLeftDuringTheFlashFlashesAgainOnReturn() {
        startGame(0, 1)
        // Level 1 flashes for 2000 ms, so at 1200 ms the table is showing mid-flash.
        idle(1200)
        assertEquals(View.VISIBLE, view<View>(R.id.tblBoard).visibility)
        controller.pause().stop()
        // Two seconds would finish the flash if it kept running, so still being on nav_game shows
        // the stages do not advance while stopped.
        idle(2000)
        assertEquals(R.id.nav_game, destination)
        controller.start().resume()
        // After resuming, the table is hidden again and the full 2000 ms is needed to reach the
        // keys.
        assertEquals(View.INVISIBLE, view<View>(R.id.tblBoard).visibility)
        idle(2000)
        assertEquals(R.id.nav_key, destination)
    }

    @Test
    fun keyScreenTakesOnlyAFullAnswer() {
        startGame(0, 10)
        // Level 10 reaches the key screen after 1100 ms; the toolbar, hidden during the flash, is
        // back with the series number.
        idle(1100)
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertEquals(activity.getString(R.string.serie_no, 1), toolbar.title)
        click(R.id.btnBack)
        assertEquals("", text(R.id.txtAnswer))
        "1234".forEach { click(id("btn$it")) }
        // The fourth digit is dropped: an answer holds three digits, as many as each solution.
        assertEquals("123", text(R.id.txtAnswer))
        click(R.id.btnBack)
        assertEquals("12", text(R.id.txtAnswer))
        click(R.id.btnOk)
        assertEquals(R.id.nav_key, destination)

        click(R.id.btn0)
        click(R.id.btnOk)
        // The typed digits are kept as ints in the serie, and the game moves on to the next
        // series.
        assertArrayEquals(intArrayOf(1, 2, 0), activity.currentGame.series[0].userIntroduced)
        assertEquals(R.id.nav_game, destination)
        idle(1100)
        assertEquals(activity.getString(R.string.serie_no, 2), toolbar.title)
    }

    @Test
    fun resultScreenScoresEachSeriesAfterTheTwentieth() {
        startGame(2, 10)
        val series = activity.currentGame.series
        // Adds one to every digit mod 10, so each wrong answer differs in all three places, e.g.
        // 9, 4, 0 becomes 0, 5, 1.
        val wrong = series.map { serie -> serie.solution.map { (it + 1) % 10 } }
        series.forEachIndexed { i, serie ->
            assertEquals(R.id.nav_game, destination)
            // Only the first of the twenty series is answered right, hence one success below.
            answer((if (i == 0) serie.solution.toList() else wrong[i]).joinToString(""))
        }
        assertEquals(R.id.nav_result, destination)
        assertEquals(activity.getString(R.string.successes, 1), text(R.id.txtResult))
        val rows = view<RecyclerView>(R.id.rvItems)
        // Checks the first row, right, and the second, wrong; solutions and answers appear as
        // joinToString's comma-and-space lists.
        for ((position, typed, verdict) in listOf(Triple(0, series[0].solution.toList(), R.string.ok), Triple(1, wrong[1], R.string.fail))) {
            val row = rows.findViewHolderForAdapterPosition(position)!!.itemView
            val cells = listOf(R.id.txtPos, R.id.txt1, R.id.txt2, R.id.txt3).map { row.findViewById<TextView>(it).text.toString() }
            val expected = listOf("${position + 1}", series[position].solution.joinToString(), typed.joinToString(), activity.getString(verdict))
            assertEquals(expected, cells)
        }
        click(R.id.btnFinish)
        assertEquals(R.id.nav_home, destination)
    }

    @Test
    fun theGameSurvivesRecreationOnEveryScreen() {
        openVariant(3)
        recreate()
        assertTrue(activity.currentUI.game is UpTypeNumericGame)
        // Up's sample after recreation: solution 7, 1, 3 at (2,0), (0,1) and (2,2), indices 6, 1
        // and 8.
        assertEquals(listOf("", "1", "", "", "", "", "7", "", "3"), board())
        click(R.id.btnStart)
        val solutions = activity.currentGame.series.map { it.solution.toList() }
        // Recreating mid-flash keeps the same generated series rather than a new random set.
        idle(300)
        recreate()
        assertEquals(solutions, activity.currentGame.series.map { it.solution.toList() })
        idle(2100)
        assertEquals(R.id.nav_key, destination)
        recreate()
        assertEquals(0, activity.currentGame.positionOfBoard)
        solutions.forEach { answer(it.joinToString("")) }
        // All twenty are answered right, and the result screen keeps its score across recreation.
        recreate()
        assertEquals(activity.getString(R.string.successes, 20), text(R.id.txtResult))
    }

    @Test
    fun upGoesBackButTheBackKeyDoesNothing() {
        openVariant(0)
        // The back key leaves the variant screen open, while the toolbar's up item returns home.
        activity.onBackPressed()
        idle()
        assertEquals(R.id.nav_previous_game, destination)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        idle()
        assertEquals(R.id.nav_home, destination)
    }

    @Test
    fun aClickedNativeAdRestsForAnHour() {
        val ad = view<View>(R.id.nativeAdd)
        assertEquals(View.VISIBLE, view<View>(R.id.tvAdd).visibility)
        assertEquals(View.VISIBLE, ad.visibility)
        assertTrue(text(R.id.ad_headline).isNotEmpty())
        for (asset in listOf(R.id.ad_body, R.id.ad_call_to_action)) assertEquals(View.VISIBLE, view<View>(asset).visibility)

        // A click opens the ad through the NativeAdView click listener and hides it; relaunching
        // within the hour shows neither the label nor the ad.
        ad.performClick()
        assertEquals(View.INVISIBLE, ad.visibility)
        launch()
        assertEquals(View.GONE, view<View>(R.id.tvAdd).visibility)
        assertEquals(View.GONE, view<View>(R.id.nativeAdd).visibility)

        val preferences = activity.getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
        // Backdates the saved click to 61 minutes (3,660,000 ms) ago, just over the hour, so the
        // next launch shows the ad again; commit writes at once, before launch reads it.
        preferences.edit().putLong(activity.getString(R.string.saved_last_date_ad), System.currentTimeMillis() - 61 * 60 * 1000).commit()
        launch()
        assertEquals(View.VISIBLE, view<View>(R.id.nativeAdd).visibility)
    }

    @Test
    @Config(qualifiers = "land")
    fun aNativeAdInLandscapeShowsItsHeadlineAlone() {
        assertEquals(View.VISIBLE, view<View>(R.id.nativeAdd).visibility)
        assertTrue(text(R.id.ad_headline).isNotEmpty())
        assertEquals(View.GONE, view<View>(R.id.ad_body).visibility)
        assertEquals(View.GONE, view<View>(R.id.ad_app_icon).visibility)
        assertEquals(View.INVISIBLE, view<View>(R.id.ad_call_to_action).visibility)
    }

    @Test
    fun anInterstitialShowsOnlyWhenLoadedEarlier() {
        // With nothing loaded, nothing is shown, and the call starts a load whose result is posted
        // to the main looper, so the field stays null until idle.
        AdUtils.showInterstitial(activity, false)
        assertNull(AdUtils.mInterstitialAd)
        idle()
        val loaded = AdUtils.mInterstitialAd!!
        var shown = false
        loaded.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                shown = true
            }
        }
        AdUtils.showInterstitial(activity, false)
        assertTrue(shown)
        idle()
        // Showing used the ad up and started another load, which delivered a new instance.
        assertNotSame(loaded, AdUtils.mInterstitialAd!!)
    }
}
