package com.bytedance.bdp;

/**
 * An error of the package loading and launch: a code, its short message and a full message
 * (the short one unless a code carries details). The codes come in groups, one enum each.
 */
public interface ErrorCode {
    /** An error that no group names. */
    ErrorCode UNKNOWN = Common.UNKNOWN;

    int getCode();

    String getMessage();

    default String getFullMessage() {
        return getMessage();
    }

    default int code() {
        return getCode();
    }

    /** Errors of the general. */
    enum Common implements ErrorCode {
        UNKNOWN(1000, "unknown error"),
        REQUEST_TWICE(1001, "request twice");

        private final int code;
        private final String message;

        Common(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /** Errors of the package download. */
    enum Download implements ErrorCode {
        UNKNOWN(2000, "unknown download error"),
        MOVE_FILE_FAILED(2001, "move file failed"),
        PKG_MD5_ERROR(2002, "package md5 mismatch"),
        REQUEST_STOP(2003, "request stopped");

        private final int code;
        private final String message;

        Download(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /** Errors of the package check. */
    enum PkgError implements ErrorCode {
        PKG_MD5_ERROR(2100, "package md5 mismatch");

        private final int code;
        private final String message;

        PkgError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /** Errors of the package load tasks. */
    enum LoadTaskErrorCode implements ErrorCode {
        LOADTASK_ROOT_NOT_FOUND(5100, "package root not found");

        private final int code;
        private final String message;

        LoadTaskErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /** Errors of the package decoding. */
    enum DecodeError implements ErrorCode {
        UNKNOWN(3000, "unknown decode error"),
        MAGIC_STRING_ERROR(3001, "magic string check failed"),
        UNSUPPORT_TTAPKG_VERSION(3002, "unsupported package version");

        private final int code;
        private final String message;

        DecodeError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /** Errors of the launch cache. */
    enum CacheErrorCode implements ErrorCode {
        GET_LAUNCHCACHE_FILE_LOCK_FAIL(4000, "get launch cache file lock failed"),
        HELIUM_INIT_ERROR(4001, "game engine init failed");

        private final int code;
        private final String message;

        CacheErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /** Errors of the launch cache. */
    enum LaunchCache implements ErrorCode {
        GET_LAUNCHCACHE_FILE_LOCK_FAIL(4100, "get launch cache file lock failed");

        private final int code;
        private final String message;

        LaunchCache(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    /** Errors of the load task. */
    enum ErrorType implements ErrorCode {
        INVALID_URL(5000, "invalid url"),
        LOADTASK_ALREADY_RELEASED(5001, "load task already released");

        private final int code;
        private final String message;

        ErrorType(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
