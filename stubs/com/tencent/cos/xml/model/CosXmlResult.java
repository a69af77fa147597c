// Stand-in for Tencent COS CosXmlResult (HTTP status and the object's URL).
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;
}
