/*
 * Adapts NetworkClient's get and post calls on full URLs to an ICommonApi service. Each call
 * splits the URL into a base and a path, creates a service for that base through RetrofitUtils,
 * converts the header map into a Header list, runs the request synchronously and returns the
 * response body. Both post variants turn any exception into a CommonHttpException carrying the
 * HTTP status, or 0 when there is none; get lets exceptions pass through unchanged.
 */
package com.bytedance.article.common.network;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SSNetworkClient extends NetworkClient {
   public static ChangeQuickRedirect changeQuickRedirect;

   /**
    * Returns null for a null map; otherwise it returns one Header per entry in the map's iteration
    * order, and an empty map gives an empty list.
    */
   private static List<Header> convertHeaders(Map<String, String> headers) {
      if (PatchProxy.isSupport(new Object[]{headers}, (Object)null, changeQuickRedirect, true, 1198, new Class[]{Map.class}, List.class)) {
         return (List)PatchProxy.accessDispatch(new Object[]{headers}, (Object)null, changeQuickRedirect, true, 1198, new Class[]{Map.class}, List.class);
      } else if (headers == null) {
         return null;
      } else {
         List<Header> list = new ArrayList();
         Iterator entryIterator = headers.entrySet().iterator();

         while(entryIterator.hasNext()) {
            Entry<String, String> entry = (Entry)entryIterator.next();
            list.add(new Header(entry.getKey(), entry.getValue()));
         }

         return list;
      }
   }

   /**
    * Splits a URL into scheme, host and port for the service base, and path plus query for the
    * request.
    */
   private static Pair<String, String> parseUrl(String url) throws Exception {
      if (PatchProxy.isSupport(new Object[]{url}, (Object)null, changeQuickRedirect, true, 1199, new Class[]{String.class}, Pair.class)) {
         return (Pair)PatchProxy.accessDispatch(new Object[]{url}, (Object)null, changeQuickRedirect, true, 1199, new Class[]{String.class}, Pair.class);
      } else {
         Uri uri = Uri.parse(url);
         StringBuilder sb = new StringBuilder();
         String protocol = uri.getScheme();
         String domain = uri.getHost();
         int port = uri.getPort();
         if (domain != null) {
            if (protocol != null) {
               sb.append(protocol);
               sb.append("://");
            }

            sb.append(domain);
            if (port > 0) {
               sb.append(':');
               sb.append(port);
            }
         }

         String baseUrl = sb.toString();
         // The encoded forms are used, so percent-escapes are passed on as written in the URL.
         String apiPath = uri.getEncodedPath();
         String query = uri.getEncodedQuery();
         if (query != null) {
            apiPath = apiPath + "?" + query;
         }

         return new Pair(baseUrl, apiPath);
      }
   }

   public String get(String url, Map<String, String> headers, ReqContext context) throws Exception {
      if (PatchProxy.isSupport(new Object[]{url, headers, context}, this, changeQuickRedirect, false, 1200, new Class[]{String.class, Map.class, ReqContext.class}, String.class)) {
         return (String)PatchProxy.accessDispatch(new Object[]{url, headers, context}, this, changeQuickRedirect, false, 1200, new Class[]{String.class, Map.class, ReqContext.class}, String.class);
      } else {
         Pair<String, String> urls = parseUrl(url);
         String baseUrl = urls.first;
         String apiPath = urls.second;
         // All three requests pass -1 as the first service argument; addCommonParams is false when
         // no context is given.
         return RetrofitUtils.createSsService(baseUrl, ICommonApi.class).get(-1, apiPath, convertHeaders(headers), context != null ? context.addCommonParams : false).execute().body();
      }
   }

   public String post(String url, List<Pair<String, String>> nameValuePairs, Map<String, String> headers, ReqContext context) throws CommonHttpException {
      if (PatchProxy.isSupport(new Object[]{url, nameValuePairs, headers, context}, this, changeQuickRedirect, false, 1201, new Class[]{String.class, List.class, Map.class, ReqContext.class}, String.class)) {
         return (String)PatchProxy.accessDispatch(new Object[]{url, nameValuePairs, headers, context}, this, changeQuickRedirect, false, 1201, new Class[]{String.class, List.class, Map.class, ReqContext.class}, String.class);
      } else {
         try {
            Pair<String, String> urls = parseUrl(url);
            String baseUrl = urls.first;
            String apiPath = urls.second;
            ICommonApi iCommonApi = RetrofitUtils.createSsService(baseUrl, ICommonApi.class);
            List<Header> headerList = convertHeaders(headers);
            // A LinkedHashMap keeps the pair order; a repeated name keeps its first position but
            // takes the last value.
            Map<String, String> params = new LinkedHashMap();
            if (nameValuePairs != null) {
               Iterator pairIterator = nameValuePairs.iterator();

               while(pairIterator.hasNext()) {
                  Pair<String, String> pair = (Pair)pairIterator.next();
                  params.put(pair.first, pair.second);
               }
            }

            return iCommonApi.postForm(-1, apiPath, params, headerList, context != null ? context.addCommonParams : false).execute().body();
         } catch (Exception e) {
            if (e instanceof HttpResponseException) {
               throw new CommonHttpException(((HttpResponseException)e).getStatusCode(), e.getMessage());
            } else {
               throw new CommonHttpException(0, e.getMessage());
            }
         }
      }
   }

   public String post(String url, byte[] data, Map<String, String> headers, ReqContext context) throws CommonHttpException {
      if (PatchProxy.isSupport(new Object[]{url, data, headers, context}, this, changeQuickRedirect, false, 1202, new Class[]{String.class, byte[].class, Map.class, ReqContext.class}, String.class)) {
         return (String)PatchProxy.accessDispatch(new Object[]{url, data, headers, context}, this, changeQuickRedirect, false, 1202, new Class[]{String.class, byte[].class, Map.class, ReqContext.class}, String.class);
      } else {
         try {
            Pair<String, String> urls = parseUrl(url);
            String baseUrl = urls.first;
            String apiPath = urls.second;
            ICommonApi iCommonApi = RetrofitUtils.createSsService(baseUrl, ICommonApi.class);
            String contentType = null;
            if (headers != null) {
               // Content-Type is taken out of the headers and given to TypedByteArray as the body
               // type, so it travels with the body rather than as an ordinary header. The removal
               // changes the map the caller passed in. With no headers, or no Content-Type entry,
               // the body type is null.
               contentType = headers.get("Content-Type");
               headers.remove("Content-Type");
            }

            List<Header> headerList = convertHeaders(headers);
            boolean addCommonParams = context != null ? context.addCommonParams : false;
            // The byte array is sent as given, wrapped with the extracted type.
            return iCommonApi.postData(-1, apiPath, new TypedByteArray(contentType, data), headerList, addCommonParams).execute().body();
         } catch (Exception e) {
            if (e instanceof HttpResponseException) {
               throw new CommonHttpException(((HttpResponseException)e).getStatusCode(), e.getMessage());
            } else {
               throw new CommonHttpException(0, e.getMessage());
            }
         }
      }
   }
}
