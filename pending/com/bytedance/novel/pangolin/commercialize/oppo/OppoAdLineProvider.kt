/*
 * Supplies the reader with an ad line that ties the exciting-ad controller to the reader's
 * lifecycle: it is fetched on attach, resumed and paused with the reader, and dropped on detach,
 * and an ad paging processor is added to the paging list.
 */
package com.bytedance.novel.pangolin.commercialize.oppo

import com.bytedance.novel.base.BaseAdLine
import com.bytedance.novel.base.BaseAdLineProvider
import com.bytedance.novel.proguard.AdPagingProcessor
import com.bytedance.novel.proguard.ExcitingAdController
import com.bytedance.novel.proguard.NovelReaderClient
import com.bytedance.novel.proguard.PagingProcessor

import java.util.ArrayList

class OppoAdLineProvider : BaseAdLineProvider() {
    override fun createAdLine(): BaseAdLine {
        return OppoAdLine()
    }

    class OppoAdLine : BaseAdLine() {
        /**
         * Null before onAttach and after onDetach, so resume and pause do nothing outside that
         * window.
         */
        private var adController: ExcitingAdController? = null

        override fun onAttach(client: NovelReaderClient) {
            super.onAttach(client)
            adController = client.getService(ExcitingAdController::class.java)
        }

        override fun onDetach() {
            super.onDetach()
            adController = null
        }

        override fun onResume() {
            super.onResume()
            adController?.resume()
        }

        override fun onPause() {
            super.onPause()
            adController?.pause()
        }

        override fun addPagingProcessors(pagingProcessorList: ArrayList<PagingProcessor>) {
            super.addPagingProcessors(pagingProcessorList)
            // Appended after the processors the base class adds, so it sits at the end of the
            // list.
            pagingProcessorList.add(AdPagingProcessor())
        }
    }
}
