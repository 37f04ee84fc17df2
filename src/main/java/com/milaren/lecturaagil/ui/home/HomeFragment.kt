/*
 * Builds the home screen: a native ad, then a two-column grid of six game entries, each pairing an
 * icon, a number and a numeric game object. Tapping an entry stores it as MainActivity.currentUI
 * and navigates to nav_previous_game.
 */
package com.milaren.lecturaagil.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.milaren.lecturaagil.MainActivity
import com.milaren.lecturaagil.R
import com.milaren.lecturaagil.core.AdUtils
import com.milaren.lecturaagil.core.games.numeric.complex.ComplexLeftTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.complex.ComplexRightTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.simple.BottomTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.simple.LeftTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.simple.RightTypeNumericGame
import com.milaren.lecturaagil.core.games.numeric.simple.UpTypeNumericGame
import com.milaren.lecturaagil.ui.home.adapter.GamesAdapter
import com.milaren.lecturaagil.ui.home.ui.GameUI

class HomeFragment : Fragment() {

    private val viewModel: HomeViewModel by viewModels()
    private var adView: AdView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        // The null check guards the context!! passed to AdUtils; without a context no ad is
        // requested.
        if (context != null) {
            val native = root.findViewById<NativeAdView>(R.id.nativeAdd)
            val orientation = resources.configuration.orientation
            val textView = root.findViewById<TextView>(R.id.tvAdd)
            AdUtils.showAddNative(native, context!!, false, orientation, textView)
        }


        val recyclerView = root.findViewById<RecyclerView>(R.id.rvGames)
        // Span count 2 lays the six entries out in three rows.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // List order fixes each entry's grid cell and adapter index, which the click handler uses
        // to find the entry again.
        val listGames = mutableListOf(
            GameUI(R.drawable.ic_rightgame, 0, RightTypeNumericGame()),
            GameUI(R.drawable.ic_rightgame, 90, BottomTypeNumericGame()),
            GameUI(R.drawable.ic_rightgame, 180, LeftTypeNumericGame()),
            GameUI(R.drawable.ic_rightgame, 270, UpTypeNumericGame()),
            GameUI(R.drawable.ic_rightgame_complex, 0, ComplexRightTypeNumericGame()),
            GameUI(R.drawable.ic_rightgame_complex, 180, ComplexLeftTypeNumericGame())
        )

        val adapter = GamesAdapter(listGames)
        adapter.setOnClickListener {
            (activity as MainActivity).currentUI = adapter.getElement(recyclerView.getChildAdapterPosition(it))
            // The selection lives on the activity rather than this fragment, and is set before
            // navigation starts.
            findNavController().navigate(R.id.nav_previous_game)
        }

        recyclerView.adapter = adapter

        return root
    }

    override fun onPause() {
        super.onPause()
        adView?.pause()
    }


}
