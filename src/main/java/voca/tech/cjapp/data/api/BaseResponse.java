/*
 * Holds the common result fields of a server reply, mapped from the XML-RPC members ResultCode,
 * ResultMessage and Success; a reply that lacks them reads as a success with code 0.
 */
package voca.tech.cjapp.data.api;

import nl.nl2312.xmlrpc.deserialization.MemberName;

public class BaseResponse implements ServerResponse {
    @MemberName("ResultCode")
    public int resultCode = 0;

    @MemberName("ResultMessage")
    public String resultMessage = "Success";

    @MemberName("Success")
    public boolean success = true;

    public BaseResponse() { }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public boolean isSuccess() {
        return success;
    }
}
