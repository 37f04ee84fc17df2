/*
 * Shows a sample board and a level SeekBar before a game starts. Each non-null cell of
 * currentUI.game's sample board is written into a TextView found by its row and column. Start
 * builds a new NumericGame from that game and the bar's progress, stores it as the activity's
 * currentGame and navigates to the game screen.
 */
package com.milaren.lecturaagil.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TableLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milaren.lecturaagil.MainActivity
import com.milaren.lecturaagil.R
import com.milaren.lecturaagil.core.NumericGame

class PreviusGame : Fragment() {
    lateinit var tblBoard: TableLayout

     /**
      * The new NumericGame replaces any earlier currentGame, and the SeekBar progress is narrowed
      * to Short for its constructor.
      */
     private fun onStartClick(bar: SeekBar, view: View) {
        //Inicializate the game
        (activity as MainActivity).currentGame = NumericGame(
            (activity as MainActivity).currentUI.game,
            bar.progress.toShort()
        )

         findNavController().navigate(R.id.nav_game)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).fragmetOnCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_previus_game, container, false)
        tblBoard = root.findViewById(R.id.tblBoard)
        tblBoard.visibility = View.VISIBLE

        val bar = root.findViewById<SeekBar>(R.id.sbLevel)

        // x counts rows and y counts columns, so the cell at row 1, column 2 goes to the TextView
        // with id pos_1_2.
        var x = 0
        //Seta grilla de ejemplo
        for (boardRow in (activity as MainActivity).currentUI.game.getSampleBoard().board) {
            var y = 0
            for (boardCol in boardRow) {
                // Null cells are skipped but still advance y, so the cells after them keep their
                // own column positions.
                if (boardCol != null) {
                    val resID = "pos_"+x+"_"+y
                    // The layout must contain a pos_x_y id for every non-null sample cell.
                    val id = resources.getIdentifier(resID, "id", context!!.packageName)
                    root.findViewById<TextView>(id).text = boardCol.toString()
                }
                y++
            }
            x++
        }

        // The listener captures bar, so Start reads the progress at click time rather than at
        // creation.
        root.findViewById<Button>(R.id.btnStart).setOnClickListener {
                view ->
            onStartClick(bar, view)
        }

        return root
    }

    /**
     * Método onSaveInstanceState
     *
     *  Solicitud al sistema para almacenar los datos del estado actual para posterior reconstrucción
     *
     * @param Bundle outState
     *
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (activity as MainActivity).saveFragmentInstance(outState)
    }
}
