package com.tt.miniapphost.entity;

/**
 * Carries the reason an operation failed back to its caller.
 */
public class ErrorResponse {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
