/*
 * Collects a numeric answer through an on-screen keypad with ten digit buttons, a backspace and an
 * OK button, building the answer as text in txtAnswer. Digit presses add text only while it is
 * shorter than the current game's solutionSize. OK acts only when the length matches solutionSize
 * exactly: it turns each character into an Int, passes the array to currentGame.setUserAnswer, and
 * then uses gameFinished to choose between the result screen and the game screen.
 */
package com.milaren.lecturaagil.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.milaren.lecturaagil.MainActivity
import com.milaren.lecturaagil.R

class KeyFragment : Fragment() {

    /**
     * Bound in onCreateView, and every click handler reads it, so the handlers depend on the view
     * having been created first.
     */
    lateinit var txtAnswer:TextView

    private fun onDigitButtonClick(view: View) {
        appendDigit(view);
    }

    private fun onBackspaceClick(view: View) {
        if (txtAnswer.text.isNotEmpty()) {
            // Drops the last character, so "472" becomes "47"; the isNotEmpty check keeps
            // subSequence from being asked for the range 0 to -1.
            txtAnswer.text = txtAnswer.text.subSequence(0, txtAnswer.length() -1 ).toString()
        }
    }

    private fun onOkClick(view: View) {
        // Shorter answers are ignored without feedback, and appendDigit caps the length, so the
        // text never grows past solutionSize.
        if (txtAnswer.text.toString().length == (activity as MainActivity).currentGame.typeGame.solutionSize){
            //convert the typed digits into the user's answer
            var intAnswer = IntArray((activity as MainActivity).currentGame.typeGame.solutionSize)
            // Write index into intAnswer; with solutionSize 2 and text "47", the loop fills [4,
            // 7].
            var x:Int = 0
            for (c in txtAnswer.text) {
                intAnswer[x++] = c.toString().toInt()
            }
            (activity as MainActivity).currentGame.setUserAnswer(intAnswer)
            // gameFinished is checked only after setUserAnswer, so the answer just given counts
            // toward finishing.
            if ((activity as MainActivity).currentGame.gameFinished()){
                findNavController().navigate(R.id.nav_to_result)
            } else {
                findNavController().navigate(R.id.nav_game)
            }
        }
    }

    fun appendDigit(element: View) {
        val btn = element as Button
        // Only buttons whose label parses as an integer append text, which keeps txtAnswer to the
        // characters that onOkClick later parses.
        if (btn.text.toString().toIntOrNull() != null){
            if (txtAnswer.text.toString().length < (activity as MainActivity).currentGame.typeGame.solutionSize){
                txtAnswer.text = txtAnswer.text.toString() + btn.text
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
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false);
        val root = inflater.inflate(R.layout.fragment_key, container, false)
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.visibility = View.VISIBLE
        // positionOfBoard is shown one-based, so position 0 appears as 1 in the serie_no format.
        toolbar?.title=
            String.format(context!!.getString(R.string.serie_no), (activity as MainActivity).currentGame.positionOfBoard+1);

        for (i in 0..9) {
            val resID = "btn"+i
            // Resource names btn0 to btn9 are built at runtime, so the layout must define ids with
            // exactly those names; getIdentifier returns 0 for a missing name.
            val id = resources.getIdentifier(resID, "id", context!!.packageName)
            root.findViewById<Button>(id).setOnClickListener {
                    view ->
                onDigitButtonClick(view)
            }
        }

        root.findViewById<Button>(R.id.btnBack).setOnClickListener {
                view -> onBackspaceClick(view)
        }

        root.findViewById<Button>(R.id.btnOk).setOnClickListener {
                view -> onOkClick(view)
        }

        txtAnswer = root.findViewById<TextView>(R.id.txtAnswer)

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
