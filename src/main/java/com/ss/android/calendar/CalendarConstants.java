/*
 * Shared constants for the calendar: a message code, an endpoint URL for fetching game events, and
 * the JSON keys used to read that response's error number and tips, its data and game list, and
 * each game's time, id and content.
 */
package com.ss.android.calendar;

public class CalendarConstants {

    public static final int MSG_LOAD_CUSTOM_EVENTS_RESULT = 10010;

    public static final String GAME_EVENT_API_URI = "https://api.example/calendar_reminder/world_cup/get_games_data";

    public static final String GAME_RES_ERROR_NO = "err_no";
    public static final String GAME_RES_ERROR_TIPS = "err_tips";

    public static final String GAME_RES_DATA = "data";
    public static final String GAME_RES_DATA_GAME = "games";

    public static final String GAME_RES_GAME_TIME = "time";
    public static final String GAME_RES_GAME_ID = "id";
    public static final String GAME_RES_GAME_CONTENT = "content";
}
