package com.ss.ttpreloader_android;

public final class R {

	public static final class string {

		private string() {

		}

	}
}
