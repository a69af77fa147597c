// Stand-in for the LinkedME one-key-login SDK's PreLoadResult: the pre-fetched (masked) number and its operator.
package cc.selvozo.linkaccount.result;

import android.os.Parcel;
import android.os.Parcelable;

public class PreLoadResult implements Parcelable {
    private final int operatorType;
    private final String data, mobile;

    public PreLoadResult(int operatorType, String data, String mobile) {
        this.operatorType = operatorType;
        this.data = data;
        this.mobile = mobile;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public String getData() {
        return data;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(operatorType);
        p.writeString(data);
        p.writeString(mobile);
    }

    public static final Creator<PreLoadResult> CREATOR = new Creator<PreLoadResult>() {
        @Override
        public PreLoadResult createFromParcel(Parcel p) {
            return new PreLoadResult(p.readInt(), p.readString(), p.readString());
        }

        @Override
        public PreLoadResult[] newArray(int size) {
            return new PreLoadResult[size];
        }
    };

    @Override
    public String toString() {
        return "PreLoadResult{operatorType=" + operatorType + ", mobile=" + mobile + "}";
    }
}
