package com.zalneren.async;

public final class R {

	public static final class string {
		private string() {
		}
	}
}
