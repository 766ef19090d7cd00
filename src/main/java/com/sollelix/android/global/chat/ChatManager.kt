package com.sollelix.android.global.chat

/**
 * The chat connection of the logged-in user.
 */
object ChatManager {

    fun onActivityCreated() {
    }
}
