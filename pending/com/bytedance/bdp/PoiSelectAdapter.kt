/*
 * Shows a RecyclerView list of points of interest with an optional header row and a footer, and
 * keeps track of one selected entry. setPois replaces the list. If the current selection is no
 * longer in the new list, it falls back to the built-in default entry. Setting selectedPoi, from
 * code or from a row tap, redraws every row and passes any non-null selection to the constructor's
 * listener. When showHeader is true, every POI position shifts down by one and the header row is
 * drawn from the default entry.
 */
package com.bytedance.bdp

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tt.miniapp.R
import com.tt.miniapp.maplocate.PoiInfo

class PoiSelectAdapter(private val selectPoiChangeListener: (PoiInfo) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes; header and POI rows share one view holder class, while the footer uses its
     * own.
     */
    private val TYPE_HEADER = 0x2
    private val TYPE_POI = 0x3
    private val TYPE_FOOTER = 0x4

    /**
     * When true, position 0 is the header row and each POI position moves down by one; changing it
     * does not notify the list by itself.
     */
    var showHeader: Boolean = false
    private val hasFooter: Boolean = true

    /**
     * Built-in entry drawn in the header row and used as the fallback selection; it is also the
     * starting selection.
     */
    private val defaultPoi = PoiInfo()
    var selectedPoi: PoiInfo? = defaultPoi
        set(value) {
            // Setting a value equal to the current one, by equals, neither redraws nor calls the
            // listener.
            if (field == value) return
            field = value
            // Redraws all rows so both the old and the new selection update their highlight; the
            // listener then receives any non-null value, the default entry included.
            notifyDataSetChanged()
            selectedPoi?.let {
                selectPoiChangeListener.invoke(it)
            }
        }

    private var pois: List<PoiInfo> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        // Example with showHeader true and 3 POIs: position 0 is the header, 1 to 3 map to pois[0]
        // to pois[2], and 4 is the footer.
        return when {
            showHeader && position == 0 -> TYPE_HEADER
            (position - (if (showHeader) 1 else 0)) in 0 until pois.size -> TYPE_POI
            else -> TYPE_FOOTER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // The header row binds the default entry; footer positions match neither branch and
            // are never bound.
            showHeader && position == 0 && holder is PoiItemViewHolder -> holder.bindPoi(defaultPoi)
            (position - (if (showHeader) 1 else 0)) in 0 until pois.size && holder is PoiItemViewHolder -> {
                holder.bindPoi(pois[position - (if (showHeader) 1 else 0)])
            }
        }
    }

    private fun selectDefaultIfNeeded() {
        // Keeps the selection when it is the default or still in the new list; otherwise it resets
        // to the default, and that reset fires the listener.
        if (defaultPoi == selectedPoi) {
            return
        }
        if (pois.contains(selectedPoi)) {
            return
        }
        selectedPoi = defaultPoi
    }

    fun setPois(pois: List<PoiInfo>) {
        this.pois = pois
        selectDefaultIfNeeded()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // With no POIs there is no footer, so the count is 1 with the header shown and 0 without
        // it; 3 POIs plus a header and footer give 5.
        return if (pois.isNullOrEmpty()) {
            if (showHeader) 1 else 0
        } else {
            pois.size + (if (showHeader) 1 else 0) + (if (hasFooter) 1 else 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> PoiItemViewHolder(parent)
            TYPE_POI -> PoiItemViewHolder(parent)
            TYPE_FOOTER -> FooterViewHolder(parent)
            else -> FooterViewHolder(parent)
        }
    }

    /**
     * Row for one PoiInfo; it reads the adapter's selectedPoi on each bind to decide its
     * highlight.
     */
    inner class PoiItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.microapp_m_choose_location_poi_item, parent, false)) {
        var poi: PoiInfo? = null
            private set

        init {
            // A tap selects whatever entry was last bound, so tapping the header row selects the
            // default entry.
            itemView.setOnClickListener {
                selectedPoi = poi
            }
        }

        fun bindPoi(poi: PoiInfo?) {
            this.poi = poi
            poi?.let {
                itemView.findViewById<TextView>(R.id.microapp_m_choose_location_poi_item_title_tv).text =
                        if (TextUtils.isEmpty(it.title)) itemView.context.getString(R.string.microapp_m_choose_location_current_header_title) else it.title

                val distanceDesc = itemView.context?.let { context ->
                    if (null == context.resources) {
                        null
                    } else {
                        // Distance text by range: 1000 and up in kilometres (1500 gives 1.5), from
                        // 50 below 1000 in metres, 0 up to 50 as the too-close text with 50, and a
                        // negative distance hides the distance view.
                        when {
                            it.distance >= 1000 ->
                                context.resources.getString(R.string.microapp_m_choose_location_distance_in_kilometer,
                                        (it.distance / 1000.0f))
                            it.distance >= 50 ->
                                context.resources.getString(R.string.microapp_m_choose_location_distance_in_meter,
                                        it.distance)
                            it.distance >= 0 ->
                                context.resources.getString(R.string.microapp_m_choose_location_distance_too_close,
                                        50)
                            else -> {
                                null
                            }
                        }
                    }
                }
                if (distanceDesc != null) {
                    itemView.findViewById<TextView>(R.id.microapp_m_choose_location_poi_item_distance_tv).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.microapp_m_choose_location_poi_item_distance_tv).text = distanceDesc

                } else {
                    itemView.findViewById<TextView>(R.id.microapp_m_choose_location_poi_item_distance_tv).visibility = View.GONE
                }

                itemView.findViewById<TextView>(R.id.microapp_m_choose_location_poi_item_address_tv).text = it.address

                // The divider shows only when both the distance text and the address are
                // non-empty.
                itemView.findViewById<View>(R.id.microapp_m_choose_location_poi_item_distance_divider).visibility = if (!TextUtils.isEmpty(distanceDesc) && !TextUtils.isEmpty(it.address)) View.VISIBLE else View.GONE
                val isSelected = selectedPoi == it
                itemView.findViewById<TextView>(R.id.microapp_m_choose_location_poi_item_title_tv).isSelected = isSelected
                itemView.findViewById<TextView>(R.id.microapp_m_choose_location_poi_item_distance_tv).isSelected = isSelected
                itemView.findViewById<TextView>(R.id.microapp_m_choose_location_poi_item_address_tv).isSelected = isSelected
                // Selected and unselected rows get different divider colors; the check icon uses
                // INVISIBLE rather than GONE, so its space stays reserved.
                val color = if (!isSelected) 0x66000000 else 0x663c88ff
                itemView.findViewById<View>(R.id.microapp_m_choose_location_poi_item_distance_divider).setBackgroundColor(color)
                itemView.findViewById<ImageView>(R.id.microapp_m_choose_location_poi_item_select_iv).visibility = if (!isSelected) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Footer row with no binding and no click handling.
     */
    class FooterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.microapp_m_choose_location_poi_list_footer, parent, false))
}
