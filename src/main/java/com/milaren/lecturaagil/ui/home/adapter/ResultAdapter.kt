/*
 * RecyclerView adapter that lists NumericSerie results. Each row shows a one-based position, the
 * solution values, the values the user entered, and an ok or fail string. As in GamesAdapter,
 * every inflated row uses the adapter as its click listener, and the adapter forwards each click
 * to the listener last registered. Its single layout id is also the view type, which
 * onCreateViewHolder inflates.
 */
package com.milaren.lecturaagil.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milaren.lecturaagil.R
import com.milaren.lecturaagil.dto.NumericSerie
import java.util.Arrays

class ResultAdapter(private val ctx: Context, private val elements: List<NumericSerie>) :
    RecyclerView.Adapter<ResultAdapter.ResultViewHolder>(), View.OnClickListener {

    inner class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtPos: TextView
        val txt1: TextView
        val txt2: TextView
        val txt3: TextView

        init {
            txtPos = itemView.findViewById<TextView>(R.id.txtPos)
            txt1 = itemView.findViewById<TextView>(R.id.txt1)
            txt2 = itemView.findViewById<TextView>(R.id.txt2)
            txt3 = itemView.findViewById<TextView>(R.id.txt3)
        }
    }

    private var clickListener: View.OnClickListener? = null

    override fun onClick(view: View) {
        clickListener?.onClick(view)
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val serie = elements[position]
        // The position is stored zero-based, so a serie at position 0 is shown as 1.
        holder.txtPos.text = (serie.position + 1).toString()
        // joinToString uses the default ", " separator, so the values 3, 7 and 1 are shown as "3,
        // 7, 1".
        holder.txt1.text = serie.solution.joinToString()
        holder.txt2.text = serie.userIntroduced.joinToString()
        // Arrays.equals compares the contents, so a row is ok only when both arrays have the same
        // length and the same values in the same order.
        holder.txt3.text = ctx.getString(
            if (Arrays.equals(serie.solution, serie.userIntroduced))
                R.string.ok
            else R.string.fail
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(viewType, parent, false)
        view.setOnClickListener(this)
        return ResultViewHolder(view)
    }

    fun getElement(position: Int): NumericSerie {
        return elements.elementAt(position)
    }

    override fun getItemCount(): Int {
        return elements.size
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.result_item
    }

}
