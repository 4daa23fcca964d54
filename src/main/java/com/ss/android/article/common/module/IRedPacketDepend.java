/*
 * Lets an implementation supply the class object for the red packet activity.
 */
package com.ss.android.article.common.module;

public interface IRedPacketDepend
{

	public Class<?> getRedPacketActivityClass();
	
}
