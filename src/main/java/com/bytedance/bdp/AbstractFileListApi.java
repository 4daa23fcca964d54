/*
 * Base class for API handlers that return a file list. It comes with a builder that places one
 * JSONArray under the key fileList in a JsonDataWrapper. The handler constructor only forwards the
 * runtime and API info to ApiHandlerBase.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public abstract class AbstractFileListApi extends ApiHandlerBase {
    public AbstractFileListApi(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public static final class FileListBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Only the reference is kept, so changes made to the array after setFileList and before
         * build() are seen by build().
         */
        private JSONArray fileList;

        private FileListBuilder() {
        }

        public static FileListBuilder create() {
            // With a redirect registered for index 5898, the builder is taken from the dispatched
            // method.
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5898,
                    new Class[0], FileListBuilder.class)) {
                return (FileListBuilder) PatchProxy.accessDispatch(new Object[0], null,
                        changeQuickRedirect, true, 5898, new Class[0], FileListBuilder.class);
            }
            return new FileListBuilder();
        }

        public FileListBuilder setFileList(JSONArray fileList) {
            this.fileList = fileList;
            return this;
        }

        /**
         * Makes a new wrapper on each call. If setFileList was never called, null is passed to put
         * under fileList.
         */
        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5899,
                    new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this,
                        changeQuickRedirect, false, 5899, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper data = new JsonDataWrapper();
            data.put("fileList", this.fileList);
            return data;
        }
    }
}
