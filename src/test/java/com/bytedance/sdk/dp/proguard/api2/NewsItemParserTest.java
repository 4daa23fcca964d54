package com.bytedance.sdk.dp.proguard.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.config.TokenManager;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.response.ListResponse2;
import com.bytedance.sdk.dp.proguard.response.StringResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content API's answers: a feed page becomes its items, a register answer becomes the token. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemParserTest {
    @Test
    public void feedPageBecomesItems() throws Exception {
        JSONObject answer = new JSONObject("{\"ret\":0,\"msg\":\"ok\",\"data\":[{\"group_id\":7,\"title\":\"t\","
                + "\"comment_count\":3,\"has_video\":true,\"user_info\":{\"name\":\"n\"},"
                + "\"cover_image_list\":[{\"url\":\"http://img/1\",\"width\":4,\"height\":3}]}]}");
        ListResponse2 response = NewsItemParser.parse(answer);

        assertTrue(response.isSuccess());
        assertEquals(1, response.getItemList().size());
        NewsItem item = response.getItemList().get(0);
        assertEquals(7L, item.getGroupId());
        assertEquals("t", item.getTitle());
        assertEquals(3, item.getCommentCount());
        assertTrue(item.hasVideo());
        assertEquals("n", item.getAuthor().getName());
        assertEquals("http://img/1", item.getCoverImages().get(0).getUrl());
        assertEquals(1, response.getRawArray().length());
    }

    @Test
    public void errorAnswerHasNoItems() throws Exception {
        ListResponse2 response = NewsItemParser.parse(new JSONObject("{\"ret\":2,\"msg\":\"bad\"}"));
        assertFalse(response.isSuccess());
        assertEquals(2, response.getCode());
        assertTrue(response.getItemList().isEmpty());
    }

    @Test
    public void registerAnswerKeepsTokenAndFailedOneDoesNot() {
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        StringResponse failed = new StringResponse();
        failed.setCode(2);
        failed.setValue("{\"access_token\":\"bad\"}");
        TokenManager.getInstance().update(failed);
        assertEquals("", TokenManager.getInstance().getAccessToken());

        StringResponse ok = new StringResponse();
        ok.setCode(0);
        ok.setValue("{\"access_token\":\"abc\",\"user_id\":\"u1\",\"user_type\":2}");
        TokenManager.getInstance().update(ok);
        assertEquals("abc", TokenManager.getInstance().getAccessToken());
        assertEquals("u1", TokenManager.getInstance().getUserId());
        assertEquals(2, TokenManager.getInstance().getUserType());
    }
}
