/*
 * Shows the outcome of currentGame. The value of result() is formatted into the successes string,
 * and its series are listed through ResultAdapter in a RecyclerView with a LinearLayoutManager,
 * which lays items out vertically by default. Finish navigates to the home destination.
 */
package com.milaren.lecturaagil.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milaren.lecturaagil.MainActivity
import com.milaren.lecturaagil.R
import com.milaren.lecturaagil.ui.home.adapter.ResultAdapter

class ResultFragment : Fragment() {

    private fun onFinishClick(view:View) {
        // Follows the action from the result destination to the home destination.
        findNavController().navigate(R.id.action_nav_result_to_nav_home)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).fragmetOnCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_result, container, false)
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false);
        // Read once while the view is built, so the text does not follow later changes to
        // currentGame.
        val result:Int = (activity as MainActivity).currentGame.result()
        root.findViewById<TextView>(R.id.txtResult).text = String.format(getString(R.string.successes), result)
        val rvItems: RecyclerView = root.findViewById(R.id.rvItems)
        rvItems.layoutManager = LinearLayoutManager(context)
        // toMutableList gives the adapter a new list, so changes the adapter makes to its list do
        // not reach series itself.
        rvItems.adapter = ResultAdapter(context!!, (activity as MainActivity).currentGame.series.toMutableList())

        root.findViewById<Button>(R.id.btnFinish).setOnClickListener {
                view -> onFinishClick(view)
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
        // The activity adds its own state to outState after the superclass has saved the
        // fragment's state, as in the other two fragments.
        super.onSaveInstanceState(outState)
        (activity as MainActivity).saveFragmentInstance(outState)
    }

}
