/*
 * Shows the current serie's numbers on a fixed grid layout, flashes the board for a
 * level-dependent time, then navigates to the key screen. onCreateView copies each non-null board
 * cell into the TextView whose id is built from its row and column. onStart hides the board and
 * queues three delayed messages on a Handler: reset the points colour, show the board, then hide
 * it and navigate. onStop clears that queue, and saved-state handling is passed to MainActivity.
 */
package com.milaren.lecturaagil.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milaren.lecturaagil.MainActivity
import com.milaren.lecturaagil.R

class GameFragment : Fragment() {

    private lateinit var pointsText: TextView
    private lateinit var boardTable: TableLayout

    companion object {
        const val WARN = 0
        const val SHOW = 1
        const val DISAPPEAR = 2
    }

    /**
     * Built without a Looper, the Handler uses the looper of the thread creating the fragment, so
     * handleMessage runs there and can touch views.
     */
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Messages arrive only between onStart and onStop, because onStop empties the
                // queue, so the views and context are attached here.
                WARN -> {
                    // Warn: reset the points text colour
                    pointsText.setTextColor(ContextCompat.getColor(context!!, android.R.color.black))
                }
                SHOW -> {
                    // Show
                    boardTable.visibility = View.VISIBLE
                }
                DISAPPEAR -> {
                    // Disappear board and change view
                    boardTable.visibility = View.GONE
                    findNavController().navigate(R.id.nav_key)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).fragmetOnCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val root = inflater.inflate(R.layout.fragment_game, container, false)

        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Both fields are lateinit and read by the handler and onStart, so they must be set here
        // before any stage runs.
        pointsText = root.findViewById(R.id.txtPoint)
        boardTable = root.findViewById(R.id.tblBoard)
        // Hides the activity toolbar; this fragment never makes it visible again.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE

        //Generate number table
        val serie =
            (activity as MainActivity).currentGame.series[(activity as MainActivity).currentGame.positionOfBoard]
        val generatedTable = serie.board


        for ((row, cells) in generatedTable.withIndex()) {
            for ((column, cell) in cells.withIndex()) {
                if (cell != null) {
                    // Row 2, column 3 looks up the id named pos_2_3, so the layout needs such a
                    // view for every non-null cell.
                    val resourceID = resources.getIdentifier(
                        "pos_" + row + "_" + column, "id",
                        getContext()!!.packageName
                    )
                    val textView: TextView = root.findViewById(resourceID)
                    textView.text = cell.toString()
                }
            }
        }

        return root

    }

    private fun scheduleStages() {
        val msg1 = Message()
        msg1.what = WARN
        messageHandler.sendMessageDelayed(msg1, 500)
        val msg2 = Message()
        msg2.what = SHOW
        messageHandler.sendMessageDelayed(msg2, 1000)
        val msg3 = Message()
        msg3.what = DISAPPEAR
        // The board hides 2100 - 100 × level ms after scheduling. Level 5 gives 1600 ms, so it
        // shows for 600 ms after SHOW at 1000 ms.
        val time = 1000L + 1100L - 100L * (activity as MainActivity).currentGame.level
        messageHandler.sendMessageDelayed(msg3, time)
    }

    // The stages run while the screen is seen: leaving it stops them, and a return flashes the
    // board again from its start.
    override fun onStart() {
        super.onStart()
        // INVISIBLE keeps the table's space in the layout, unlike the GONE set by DISAPPEAR, and
        // keeps the board hidden until SHOW.
        boardTable.visibility = View.INVISIBLE
        scheduleStages()
    }

    override fun onStop() {
        super.onStop()
        // A null token removes every pending message, so no stage fires after the screen stops.
        messageHandler.removeCallbacksAndMessages(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (activity as MainActivity).saveFragmentInstance(outState)
    }

}
