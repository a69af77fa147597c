// Stand-in for Tencent COS CosXmlRequest (bucket and object key of a request).
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
    protected String bucket;
    protected String cosPath;
}
