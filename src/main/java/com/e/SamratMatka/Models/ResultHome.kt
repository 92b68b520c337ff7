package com.e.SamratMatka.Models

/** One game row of the home list. */
data class ResultHome(
    val closeResult: String,
    val closeTime: String,
    val gameId: String,
    val gameName: String,
    val gameNameHindi: String,
    val gameNameLetter: String,
    val msg: String,
    val msgStatus: Int,
    val openResult: String,
    val openTime: String,
    val openTimeSort: String,
    val webchart: String
) {
    /**
     * Builds a row from a "gamedata" entry: the game's current status is the message, its timer
     * status the message status. The leading value and active_status go to fields the list does
     * not show.
     */
    constructor(
        gameNameHindi: String, gameId: String, gameName: String, openResult: String,
        closeResult: String, activeStatus: String, timerStatus: String, currentGameStatus: String,
        openTime: String, closeTime: String, webchart: String
    ) : this(
        closeResult, closeTime, gameId, gameName, gameNameHindi, activeStatus, currentGameStatus,
        timerStatus.toInt(), openResult, openTime, "", webchart
    )
}
