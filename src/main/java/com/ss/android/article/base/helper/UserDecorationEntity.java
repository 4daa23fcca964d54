/*
 * Gson model for a decoration response: an error number plus a list that pairs each user id with
 * its decoration string.
 */
package com.ss.android.article.base.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDecorationEntity implements Serializable {

	@SerializedName("err_no")
	public int errorNo;

	@SerializedName("user_decoration_list")
	public ArrayList<Decoration> decorationArrayList;

    public static class Decoration {

		@SerializedName("user_id")
		public long userId;

		@SerializedName("user_decoration")
		public String decoration;

	}
}
