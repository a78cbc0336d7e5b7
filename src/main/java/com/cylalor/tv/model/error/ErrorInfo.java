/*
 * Holds four error-related string values, each read and written through a plain getter and setter
 * with no checks or conversion, so any value, including null, is stored and returned exactly as
 * given.
 */
package com.cylalor.tv.model.error;

public class ErrorInfo {
    private String qq;
    private String errorCode;
    private String erroeMessageAndCode;
    private String errorCodeOther;
    
    public String getErrorCodeOther() {
        return errorCodeOther;
    }
    public void setErrorCodeOther(String errorCodeOther) {
        this.errorCodeOther = errorCodeOther;
    }
    public String getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    public String getErroeMessageAndCode() {
        return erroeMessageAndCode;
    }
    public void setErroeMessageAndCode(String erroeMessageAndCode) {
        this.erroeMessageAndCode = erroeMessageAndCode;
    }
    public String getQq() {
        return qq;
    }
    public void setQq(String qq) {
        this.qq = qq;
    }

}
