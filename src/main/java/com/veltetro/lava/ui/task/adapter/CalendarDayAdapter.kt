/*
 * Builds a seven-column month grid for a RecyclerView, where each cell shows a day label with a
 * background chosen from a per-day status. updateCalendar rebuilds dayItems in a fixed order: the
 * weekday header row, Monday-based blanks before the 1st, days with statuses from signData, the
 * remaining days of the month, and blanks that complete the last week. It then notifies the
 * adapter, and DayViewHolder.bind reads dayItems by position to set color, background and text.
 */
package com.veltetro.lava.ui.task.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarDayAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * type selects the background in bind: 0 and 1 each get a rounded drawable, and any other
     * value (2 is used for headers, blanks and later days) clears it. dateString is the visible
     * label, empty for padding cells.
     */
    inner class DayItem(val type: Int, val dateString: String)

    private val dayItems: MutableList<DayItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createDayViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindDayViewHolder(holder as DayViewHolder, position)
    }

    /**
     * dateString must parse as yyyy-MM-dd, and its day of month counts as today. signData entries
     * map to days 1, 2, ... in order.
     */
    fun updateCalendar(dateString: String, signData: List<Int>) {
        dayItems.clear()

        val weeks = context.resources.getStringArray(com.veltetro.lava.R.array.week)

        dayItems.addAll(weeks.map { DayItem(2, it) })
        val weekday = firstWeekdayIndex(dateString)
        repeat(weekday) { dayItems.add(DayItem(2, "")) }
        val c = Calendar.getInstance()
        c.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateString)
        val today = c.get(Calendar.DAY_OF_MONTH)
        var i = 1

        dayItems.addAll(signData.map {
            // i is the running day label; entries for days after today become type 2 whatever
            // their signData value.
            val item = if (i <= today) DayItem(it, i.toString()) else DayItem(2, i.toString())
            i++
            item
        })



        val maxDays = daysInMonth(dateString)

        // Appends only the days signData did not reach; when i is past maxDays the range is
        // skipped.
        dayItems.addAll(if (i <= maxDays) {
            (i..maxDays).map {
                DayItem(2, it.toString())
            }
        } else emptyList())
        // Pads the list to a multiple of 7 so the last row is full, e.g. 7 headers + 2 blanks + 30
        // days = 39 cells, padded to 42.
        while (dayItems.size % 7 != 0) dayItems.add(DayItem(2, ""))

        notifyDataSetChanged()
    }

    /**
     * Maps the weekday of the month's first day to a Monday-based column 0..6, which is also the
     * number of blank cells placed before day 1.
     */
    private fun firstWeekdayIndex(dateStr: String): Int {
        val c = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        c.time = sdf.parse(dateStr)
        c.firstDayOfWeek = Calendar.MONDAY
        c.set(Calendar.DAY_OF_MONTH, 1)
        return when (c.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> {
                0
            }
            Calendar.TUESDAY -> {
                1
            }
            Calendar.WEDNESDAY -> {
                2
            }
            Calendar.THURSDAY -> {
                3
            }
            Calendar.FRIDAY -> {
                4
            }
            Calendar.SATURDAY -> {
                5
            }
            Calendar.SUNDAY -> {
                6
            }
            else -> {
                0
            }
        }
    }

    /**
     * Steps forward a day at a time until the month changes, then back one day, leaving the
     * month's last day, e.g. 30 for April.
     */
    private fun daysInMonth(dateStr: String): Int {
        val c = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        c.time = sdf.parse(dateStr)
        c.firstDayOfWeek = Calendar.MONDAY
        val curMonth = c.get(Calendar.MONTH)
        while (c.get(Calendar.MONTH) == curMonth) {
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
        c.add(Calendar.DAY_OF_MONTH, -1)
        return c.get(Calendar.DAY_OF_MONTH)
    }

    fun createDayViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val v = LayoutInflater.from(context).inflate(com.veltetro.lava.R.layout.list_item_sign_calendar_date, parent, false)
        val holder = DayViewHolder(v)
        return holder
    }

    override fun getItemCount(): Int {
        return dayItems.size
    }

    fun bindDayViewHolder(holder: DayViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            // The first seven positions are the weekday header row, drawn in a lighter gray than
            // the day cells.
            if (position < 7) {
                itemView.findViewById<TextView>(com.veltetro.lava.R.id.text).setTextColor(Color.parseColor("#999999"))
            } else {
                itemView.findViewById<TextView>(com.veltetro.lava.R.id.text).setTextColor(Color.parseColor("#1A1A1A"))
            }
            when (dayItems[position].type) {
                0 ->  itemView.findViewById<TextView>(com.veltetro.lava.R.id.text).setBackgroundResource(com.veltetro.lava.R.drawable.app_corners12dp_e4e4e4)
                1 ->  itemView.findViewById<TextView>(com.veltetro.lava.R.id.text).setBackgroundResource(com.veltetro.lava.R.drawable.app_corners12dp_ffd92f)
                else -> itemView.findViewById<TextView>(com.veltetro.lava.R.id.text).setBackgroundResource(0)
            }

            itemView.findViewById<TextView>(com.veltetro.lava.R.id.text).text = dayItems[position].dateString
        }
    }

}
