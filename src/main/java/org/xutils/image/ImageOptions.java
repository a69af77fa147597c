/*
 * Nests a hook that turns a request and image options into request parameters.
 */
package org.xutils.image;

import org.xutils.http.RequestParams;

/**
 * Options for loading images.
 */
public class ImageOptions {

    public interface ParamsBuilder {
        /**
         * Implementations return the parameters built from both arguments.
         */
        public RequestParams buildParams(RequestParams request, ImageOptions options);
    }
}
