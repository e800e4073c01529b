/*
 * Handles the player bar's play and stop buttons, reading the current station from the SharedData
 * singleton. Play passes the station's stream URL to the owner activity's radioManager, which
 * toggles playback. Stop halts the service's player, hides the activity's subPlayer and clears
 * loaded, so the next onResume keeps the bar hidden.
 */
package com.brivovel.comoconquistaraunamujer.activities

import android.text.TextUtils
import android.view.View

import app.data.SharedData
import app.service.RadioServiceConnector

class TriggerClickListener(private val action: Int, private val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 // PLAY
        -> {
                SharedData.instance.run {
                    if (streamStation != null && !TextUtils.isEmpty(streamStation!!.getStreamUrl()))
                        (owner as MainActivity).radioManager?.togglePlayback(streamStation!!.getStreamUrl())
                }
            }
            1 // STOP
        -> {
                SharedData.instance.run {
                    // A station with an empty URL makes stop do nothing, while a null station
                    // still stops the player and hides the bar.
                    if (streamStation != null && TextUtils.isEmpty(streamStation!!.getStreamUrl()))
                        return
                    if ((owner as MainActivity).radioManager != null)
                        RadioServiceConnector.service.player.stop()
                    (owner as MainActivity).subPlayer?.visibility = View.GONE

                    loaded = false
                }
            }
            else -> throw NullPointerException()
        }
    }
}
