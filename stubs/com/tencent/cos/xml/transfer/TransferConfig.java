// Stand-in for Tencent COS TransferConfig (multipart thresholds; the stand-in uploads in one request).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    /**
     * These limits are stored but never read in this stub, unlike COS, where uploads larger than
     * divisionForUpload are split into slices of sliceSizeForUpload.
     */
    final long divisionForCopy, sliceSizeForCopy, divisionForUpload, sliceSizeForUpload;

    private TransferConfig(Builder b) {
        divisionForCopy = b.divisionForCopy;
        sliceSizeForCopy = b.sliceSizeForCopy;
        divisionForUpload = b.divisionForUpload;
        sliceSizeForUpload = b.sliceSizeForUpload;
    }

    public static class Builder {
        private long divisionForCopy = 5242880, sliceSizeForCopy = 5242880, divisionForUpload = 2097152, sliceSizeForUpload = 1048576;

        public Builder setDividsionForCopy(long v) {
            divisionForCopy = v;
            return this;
        }

        public Builder setSliceSizeForCopy(long v) {
            sliceSizeForCopy = v;
            return this;
        }

        public Builder setDivisionForUpload(long v) {
            divisionForUpload = v;
            return this;
        }

        public Builder setSliceSizeForUpload(long v) {
            sliceSizeForUpload = v;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
