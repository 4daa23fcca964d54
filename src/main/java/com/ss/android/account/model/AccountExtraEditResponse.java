package com.ss.android.account.model;

import com.google.gson.JsonObject;

/**
 * The answer to saving the extra profile attributes: "message" and the data holding the saved
 * "attrs".
 */
public class AccountExtraEditResponse extends AccountResponseModel<JsonObject> {
}
