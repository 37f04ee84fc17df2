/*
 * RecyclerView adapter that shows each GameUI as one image, rotated by its rotate value in
 * degrees. The adapter sets itself as the click listener of every inflated row and passes each
 * click on to the listener last given to setOnClickListener. The caller can then find the row's
 * position and read the item through getElement. Only one layout is used, and its resource id is
 * also the view type.
 */
package com.milaren.lecturaagil.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.milaren.lecturaagil.R
import com.milaren.lecturaagil.ui.home.ui.GameUI

class GamesAdapter(private val elements: List<GameUI>) :
    RecyclerView.Adapter<GamesAdapter.GameUIViewHolder>(), View.OnClickListener {

    inner class GameUIViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImage: ImageView

        init {
            ivImage = itemView.findViewById<ImageView>(R.id.ivImage)
        }
    }

    private var clickListener: View.OnClickListener? = null

    /**
     * Clicks made before a listener is set are dropped.
     */
    override fun onClick(view: View) {
        clickListener?.onClick(view)
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun onBindViewHolder(holder: GameUIViewHolder, position: Int) {
        val gameUI = elements[position]
        holder.ivImage.setImageResource(gameUI.resourceImage)
        holder.ivImage.rotation = gameUI.rotate.toFloat()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameUIViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the layout id returned by getItemViewType, so it is inflated directly.
        val view = layoutInflater.inflate(viewType, parent, false)
        view.setOnClickListener(this)
        return GameUIViewHolder(view)
    }

    fun getElement(position: Int): GameUI {
        return elements.elementAt(position)
    }

    override fun getItemCount(): Int {
        return elements.size
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.game_ui_item
    }
}
