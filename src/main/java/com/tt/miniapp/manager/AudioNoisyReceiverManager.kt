/*
 * Shares one system receiver for the audio-becoming-noisy broadcast among many BroadcastReceivers.
 * It is registered on the application context when the first receiver is added and unregistered
 * once the last is removed, and it passes each broadcast on to every listed receiver. Both calls
 * lock on the object, so the list and the system registration change together.
 */
package com.tt.miniapp.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.tt.miniapphost.AppbrandContext

object AudioNoisyReceiverManager {
    @get:JvmName("receiverList")
    private val receivers: ArrayList<BroadcastReceiver> by lazy { arrayListOf<BroadcastReceiver>() }
    private val noisyReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            // Forwards the system broadcast to every registered receiver.
            override fun onReceive(context: Context?, intent: Intent?) {
                // Iterating a copy lets a receiver call unregister from inside onReceive without
                // changing the list being walked.
                getReceivers().toList().forEach { it.onReceive(context, intent) }
            }
        }
    }

    fun register(receiver: BroadcastReceiver) {
        synchronized(this) {
            getReceivers().takeIf { it.isEmpty() }?.apply {
                AppbrandContext.getInst().applicationContext.registerReceiver(
                    noisyReceiver,
                    IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                )
            }
            // Skipping duplicates means one unregister call removes a receiver.
            if (!getReceivers().contains(receiver)) {
                getReceivers().add(receiver)
            }
        }
    }

    fun unregister(receiver: BroadcastReceiver) {
        synchronized(this) {
            val removed = getReceivers().remove(receiver)
            // Checking removed keeps an unknown receiver, passed while the list is empty, from
            // unregistering a system receiver that is not registered.
            getReceivers().takeIf { removed && it.isEmpty() }?.apply {
                AppbrandContext.getInst().applicationContext.unregisterReceiver(noisyReceiver)
            }
        }
    }

    private fun getReceivers() = receivers

}
