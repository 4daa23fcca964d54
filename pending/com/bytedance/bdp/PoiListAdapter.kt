/*
 * Adapts a list of PoiInfo entries for a RecyclerView, showing each one as a row with the current
 * keyword highlighted in its name and address, or a single no-result row instead.
 * onCreateViewHolder turns the type from getItemViewType into a PoiViewHolder or a
 * NoResultViewHolder, and onBindViewHolder fills only the POI rows. Tapping a row calls
 * setSelectedPoi, which stores the choice, redraws every row and passes any non-null choice to the
 * constructor's listener. Every method first asks PatchProxy.isSupport with its own number; when
 * that reports true, accessDispatch handles the call and the local body is skipped.
 */
package com.bytedance.bdp

import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.miniapp.R
import com.tt.miniapp.maplocate.PoiInfo

/**
 * selectPoiChangeListener is called from setSelectedPoi only, and only with a non-null PoiInfo.
 */
class PoiListAdapter(
    private val selectPoiChangeListener: (
        PoiInfo) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	companion object {
		/**
		 * The same redirect field is passed to every PatchProxy check in the adapter and in its
		 * inner view holder.
		 */
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	/**
	 * When true, getItemCount reports exactly one row and getItemViewType returns the no-result
	 * type, whatever pois holds.
	 */
	private var showEmptyState = false
	/**
	 * onCreateViewHolder matches on these two values, and any other type falls back to a
	 * NoResultViewHolder.
	 */
	private val poiViewType = 3
	private val noResultViewType = 4
	/**
	 * PoiViewHolder reads this on every bind, so rows only show a new keyword after they are bound
	 * again.
	 */
	var keyword = ""
	    private set

	private var pois = arrayListOf<PoiInfo>()
	private var selectedPoi: PoiInfo? = null

	fun setSelectedPoi(value: PoiInfo?) {
		if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 3164,
		                arrayOf(PoiInfo::class.java), Void.TYPE
		        )
		) {
			PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false,
			                          3164,
			                          arrayOf(PoiInfo::class.java), Void.TYPE
			)
			return
		}
		selectedPoi = value
		// All rows are redrawn before the listener runs. A null value clears the selection without
		// notifying the listener.
		notifyDataSetChanged()
		selectedPoi?.let {
			selectPoiChangeListener.invoke(it)
		}
	}


	override fun getItemCount(): Int {
		if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 3166,
		                arrayOf(), Integer.TYPE
		        )
		) {
			return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false,
			                                 3166, arrayOf(), Integer.TYPE
			) as Int
		}
		// With no POIs and showEmptyState false, the count is 0 and no rows appear at all, not
		// even the no-result row.
		return if (showEmptyState) {
			1
		} else {
			pois.size
		}
	}

	override fun getItemViewType(position: Int): Int {
		if (PatchProxy.isSupport(arrayOf(position), this, changeQuickRedirect, false,
		                3167,
		                arrayOf(Integer.TYPE), Integer.TYPE
		        )
		) {
			return PatchProxy.accessDispatch(arrayOf(position), this, changeQuickRedirect,
			                                 false, 3167,
			                                 arrayOf(Integer.TYPE), Integer.TYPE
			) as Int
		}
		return when {
			showEmptyState -> {
				noResultViewType
			}
			// Positions at or past pois.size get the no-result type, so onBindViewHolder never
			// indexes pois out of range for them.
			position < pois.size -> {
				poiViewType
			}
			else -> {
				noResultViewType
			}
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (PatchProxy.isSupport(arrayOf(holder, position), this, changeQuickRedirect,
		                false, 3168,
		                arrayOf(
		                        RecyclerView.ViewHolder::class.java,
		                        Integer.TYPE), Void.TYPE
		        )
		) {
			PatchProxy.accessDispatch(arrayOf(holder, position), this, changeQuickRedirect,
			                          false, 3168, arrayOf(
			                    RecyclerView.ViewHolder::class.java, Integer.TYPE), Void.TYPE
			)
			return
		}
		// NoResultViewHolder shows a fixed layout and needs no data, so only POI rows are bound.
		if (holder is PoiViewHolder) {
			holder.bindPoi(pois[position])
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
		if (PatchProxy.isSupport(arrayOf(parent, i), this, changeQuickRedirect, false, 3165,
		                arrayOf(ViewGroup::class.java, Integer.TYPE),
		                RecyclerView.ViewHolder::class.java
		        )
		) {
			return PatchProxy.accessDispatch(arrayOf(parent, i), this, changeQuickRedirect,
			                                 false, 3165,
			                                 arrayOf(ViewGroup::class.java, Integer.TYPE),
			                                 RecyclerView.ViewHolder::class.java
			) as RecyclerView.ViewHolder
		}
		return when (i) {
			poiViewType -> {
				PoiViewHolder(parent)
			}
			noResultViewType -> {
				NoResultViewHolder(parent)
			}
			else -> {
				NoResultViewHolder(parent)
			}
		}
	}


	inner class PoiViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
	        LayoutInflater.from(parent.context)
	                .inflate(R.layout.microapp_m_choose_location_poi_item, parent, false)) {

		var poi: PoiInfo? = null
		    private set

		/**
		 * Returns source with a foreground color span over every occurrence of keyword, matched
		 * case-sensitively. An empty keyword stops the loop at once, so the text comes back with
		 * no spans.
		 */
		private fun highlightKeyword(source: String, keyword: String, color: Int)
		: SpannableStringBuilder {
			if (PatchProxy.isSupport(arrayOf(source, keyword, color), this, changeQuickRedirect,
			                false, 3169,
			                arrayOf(
			                        String::class.java, String::class.java, Integer.TYPE),
			                SpannableStringBuilder::class.java
			        )
			) {
				return PatchProxy.accessDispatch(arrayOf(source, keyword, color), this,
				                                 changeQuickRedirect, false, 3169,
				                                 arrayOf(
				                                         String::class.java,
				                                         String::class.java, Integer.TYPE),
				                                 SpannableStringBuilder::class.java
				) as SpannableStringBuilder
			}
			// The target string is immutable, we create a Spannable
			val spannable = SpannableStringBuilder(source)
			var lastIndex = 0
			//lastIndex 是匹配到的位置，下一次从匹配位置的后一位开始查找
			while (source.indexOf(keyword, lastIndex, false) >= 0 && !TextUtils.isEmpty(keyword)) {
				lastIndex = source.indexOf(keyword, lastIndex, false)
				spannable.setSpan(ForegroundColorSpan(color), lastIndex, lastIndex + keyword.length,
				                  android.text.Spannable.SPAN_INCLUSIVE_INCLUSIVE)
				// Moving on by one character rather than by the keyword's length also finds
				// overlapping matches: for "aaa" with "aa", spans cover 0..2 and 1..3.
				lastIndex += 1
			}
			return spannable
		}

		init {
			// poi stays null until bindPoi runs, so a tap before any binding calls
			// setSelectedPoi(null), which clears the selection.
			itemView.setOnClickListener {
				if (PatchProxy.isSupport(arrayOf(it), this, changeQuickRedirect, false, 3171,
				                arrayOf(View::class.java), Void.TYPE
				        )
				) {
					PatchProxy.accessDispatch(arrayOf(it), this, changeQuickRedirect, false,
					                          3171,
					                          arrayOf(View::class.java), Void.TYPE
					)
					return@setOnClickListener
				}
				setSelectedPoi(poi)
			}
		}

		fun bindPoi(poi: PoiInfo?) {
			if (PatchProxy.isSupport(arrayOf(poi), this, changeQuickRedirect, false, 3170,
			                arrayOf(
			                        PoiInfo::class.java), Void.TYPE
			        )
			) {
				PatchProxy.accessDispatch(arrayOf(poi), this, changeQuickRedirect, false, 3170,
				                          arrayOf(PoiInfo::class.java), Void.TYPE
				)
				return
			}
			// A null poi is stored, but the views keep whatever an earlier bind put in them.
			this.poi = poi
			poi?.let {
				itemView.let { viewItem ->


					viewItem.findViewById<TextView>(
					        R.id.microapp_m_choose_location_poi_item_distance_tv).visibility =
					        View.GONE
					viewItem.findViewById<View>(
					        R.id.microapp_m_choose_location_poi_item_distance_divider).visibility =
					        View.GONE


					// INVISIBLE rather than GONE keeps the icon's space in the layout, so row
					// content does not move.
					viewItem.findViewById<ImageView>(
					        R.id.microapp_m_choose_location_poi_item_select_iv).visibility =
					        View.INVISIBLE
					viewItem.findViewById<TextView>(
					        R.id.microapp_m_choose_location_poi_item_title_tv).apply {
						// The hex literal is too large for an Int, so Kotlin reads it as a Long,
						// and toInt() yields the ARGB color int the span needs.
						text = highlightKeyword(it.poiName, keyword, 0xff3c88ff.toInt())
					}
					viewItem.findViewById<TextView>(
					        R.id.microapp_m_choose_location_poi_item_address_tv).apply {
						text = highlightKeyword(it.poiAddress, keyword, 0xff3c88ff.toInt())
					}
				}
			}
		}

	}

	/**
	 * It only inflates the no-result layout and binds no data.
	 */
	class NoResultViewHolder(
	        parent: ViewGroup) : RecyclerView.ViewHolder(
	        LayoutInflater.from(parent.context)
	                .inflate(R.layout.microapp_m_choose_location_poi_list_no_result, parent, false))
}
