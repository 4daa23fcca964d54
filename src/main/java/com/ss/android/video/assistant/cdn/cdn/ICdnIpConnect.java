/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.ss.android.video.assistant.cdn.cdn;

public interface ICdnIpConnect {

}
