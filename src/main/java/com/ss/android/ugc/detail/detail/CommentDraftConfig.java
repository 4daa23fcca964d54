/*
 * Holds one comment draft and its reply target in static fields shared across the whole process.
 * Callers read and write each field through static accessors. clearDraft puts every field back to
 * its default. clearReply resets only the reply prefix, reply id and reply user id, so the typed
 * text and media id survive when the reply target is dropped. A value of -1 marks "no id", and the
 * empty string marks "no text".
 */
package com.ss.android.ugc.detail.detail;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentDraftConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Default values here match what clearDraft restores, so a fresh process and a cleared draft
	 * look the same.
	 */
	private static String draftComment = "";
	private static String draftReplyPrefix = "";
	private static long draftReplyId = -1L;
	private static long draftReplyUserId = -1L;
	private static long mediaId = -1L;
	/**
	 * Public like contentCache, so it can be written directly as well as through its setter.
	 */
	public static boolean commentSuccess = true;
	private static boolean isCommenting = false;
	public static String contentCache = "";

	public CommentDraftConfig() {
	}

	public static String getDraftComment() {
		return draftComment;
	}

	public static void setDraftComment(String draftComment) {
		CommentDraftConfig.draftComment = draftComment;
	}

	public static String getDraftReplyPrefix() {
		return draftReplyPrefix;
	}

	public static void setDraftReplyPrefix(String draftReplyPrefix) {
		CommentDraftConfig.draftReplyPrefix = draftReplyPrefix;
	}

	public static long getDraftReplyId() {
		return draftReplyId;
	}

	public static void setDraftReplyId(long draftReplyId) {
		CommentDraftConfig.draftReplyId = draftReplyId;
	}

	public static long getDraftReplyUserId() {
		return draftReplyUserId;
	}

	public static void setDraftReplyUserId(long draftReplyUserId) {
		CommentDraftConfig.draftReplyUserId = draftReplyUserId;
	}

	public static boolean isCommenting() {
		return isCommenting;
	}

	public static void setIsCommenting(boolean isCommenting) {
		CommentDraftConfig.isCommenting = isCommenting;
	}

	public static long getMediaId() {
		return mediaId;
	}

	public static void setMediaId(long mediaId) {
		CommentDraftConfig.mediaId = mediaId;
	}

	public static boolean isCommentSuccess() {
		return commentSuccess;
	}

	public static void setCommentSuccess(boolean commentSuccess) {
		CommentDraftConfig.commentSuccess = commentSuccess;
	}

	public static String getContentCache() {
		return contentCache;
	}

	public static void setContentCache(String contentCache) {
		CommentDraftConfig.contentCache = contentCache;
	}

	/**
	 * When a patch is installed for this method, PatchProxy handles the call. Otherwise every
	 * field goes back to its initial value, including commentSuccess true and isCommenting false.
	 */
	public static void clearDraft() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53919, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53919, new Class[0], Void.TYPE);
		} else {
			setDraftComment("");
			setDraftReplyPrefix("");
			setDraftReplyId(-1L);
			setDraftReplyUserId(-1L);
			setMediaId(-1L);
			setCommentSuccess(true);
			setIsCommenting(false);
			setContentCache("");
		}
	}

	/**
	 * Drops only the target of a reply, turning the draft back into a plain comment on the same
	 * media.
	 */
	public static final void clearReply() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 53920, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 53920, new Class[0], Void.TYPE);
		} else {
			setDraftReplyPrefix("");
			setDraftReplyId(-1L);
			setDraftReplyUserId(-1L);
		}
	}
}
