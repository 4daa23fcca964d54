package com.ss.android.action.comment.model;

/**
 * What a posted comment carries besides its text: the rich spans (links, mentions) as JSON and
 * the mentioned users' and topics' ids, each joined for the post parameters.
 */
public class CommentRichSpanRelated {
    public String text_rich_span;
    public String mention_user;
    public String mention_concern;
}
