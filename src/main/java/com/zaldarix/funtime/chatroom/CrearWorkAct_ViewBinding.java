/*
 * Binds the views of a CrearWorkAct screen onto that activity's fields when it is constructed, and
 * releases them again through unbind. The constructor finds each view by resource id under the
 * given source view and writes it straight into a field on the target, so those fields are usable
 * only between construction and unbind. unbind may run only once: it detaches the target first,
 * then nulls every field the constructor set, so later reads of those fields on the activity
 * return null.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds only field assignments and no click listeners, so unbinding needs nothing beyond dropping
 * references.
 */
public class CrearWorkAct_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind call; unbind treats null here as its
     * already-cleared marker.
     */
    private CrearWorkAct target;

    /**
     * Must run on the UI thread. Every lookup is required: ButterKnife's Utils throws
     * IllegalStateException naming the quoted field if no view with that id exists under source,
     * and fails if the view is not of the requested class. A layout change that drops or retypes
     * any of these views therefore breaks construction.
     */
    @UiThread
    public CrearWorkAct_ViewBinding(CrearWorkAct target, View source) {
        this.target = target;
        // Lookups run in this fixed order, so an exception stops binding partway, leaving earlier
        // fields set and later ones untouched.
        target.llDay = Utils.findRequiredViewAsType(source, 2131296787, "field 'llDay'", LinearLayout.class);
        target.flTimeStart = Utils.findRequiredViewAsType(source, 2131296523, "field 'flTimeStart'", FrameLayout.class);
        target.flTimeEnd = Utils.findRequiredViewAsType(source, 2131296522, "field 'flTimeEnd'", FrameLayout.class);
        target.etBody = Utils.findRequiredViewAsType(source, 2131296452, "field 'etBody'", EditText.class);
        target.open = Utils.findRequiredViewAsType(source, 2131296898, "field 'open'", Switch.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, 2131297154, "field 'tvConfirm'", TextView.class);
        target.etTag4 = Utils.findRequiredViewAsType(source, 2131296475, "field 'etTag4'", EditText.class);
        target.etTag5 = Utils.findRequiredViewAsType(source, 2131296476, "field 'etTag5'", EditText.class);
        // viewTag is looked up as a plain View with no cast, so a view of any type with this id is
        // accepted.
        target.viewTag = Utils.findRequiredView(source, 2131297338, "field 'viewTag'");
        // The next twenty-five lines bind five rows of the same shape, each with its row number as
        // suffix: count icon, count price field, time icon, time price field, then the row's
        // container.
        target.ivTypeCount1 = Utils.findRequiredViewAsType(source, 2131296726, "field 'ivTypeCount1'", ImageView.class);
        target.etPriceCount1 = Utils.findRequiredViewAsType(source, 2131296462, "field 'etPriceCount1'", EditText.class);
        target.ivTypeTime1 = Utils.findRequiredViewAsType(source, 2131296732, "field 'ivTypeTime1'", ImageView.class);
        target.etPriceTime1 = Utils.findRequiredViewAsType(source, 2131296467, "field 'etPriceTime1'", EditText.class);
        target.llPrice1 = Utils.findRequiredViewAsType(source, 2131296813, "field 'llPrice1'", LinearLayout.class);
        target.ivTypeCount2 = Utils.findRequiredViewAsType(source, 2131296727, "field 'ivTypeCount2'", ImageView.class);
        target.etPriceCount2 = Utils.findRequiredViewAsType(source, 2131296463, "field 'etPriceCount2'", EditText.class);
        target.ivTypeTime2 = Utils.findRequiredViewAsType(source, 2131296733, "field 'ivTypeTime2'", ImageView.class);
        target.etPriceTime2 = Utils.findRequiredViewAsType(source, 2131296468, "field 'etPriceTime2'", EditText.class);
        target.llPrice2 = Utils.findRequiredViewAsType(source, 2131296814, "field 'llPrice2'", LinearLayout.class);
        target.ivTypeCount3 = Utils.findRequiredViewAsType(source, 2131296728, "field 'ivTypeCount3'", ImageView.class);
        target.etPriceCount3 = Utils.findRequiredViewAsType(source, 2131296464, "field 'etPriceCount3'", EditText.class);
        target.ivTypeTime3 = Utils.findRequiredViewAsType(source, 2131296734, "field 'ivTypeTime3'", ImageView.class);
        target.etPriceTime3 = Utils.findRequiredViewAsType(source, 2131296469, "field 'etPriceTime3'", EditText.class);
        target.llPrice3 = Utils.findRequiredViewAsType(source, 2131296815, "field 'llPrice3'", LinearLayout.class);
        target.ivTypeCount4 = Utils.findRequiredViewAsType(source, 2131296729, "field 'ivTypeCount4'", ImageView.class);
        target.etPriceCount4 = Utils.findRequiredViewAsType(source, 2131296465, "field 'etPriceCount4'", EditText.class);
        target.ivTypeTime4 = Utils.findRequiredViewAsType(source, 2131296735, "field 'ivTypeTime4'", ImageView.class);
        target.etPriceTime4 = Utils.findRequiredViewAsType(source, 2131296470, "field 'etPriceTime4'", EditText.class);
        target.llPrice4 = Utils.findRequiredViewAsType(source, 2131296816, "field 'llPrice4'", LinearLayout.class);
        target.ivTypeCount5 = Utils.findRequiredViewAsType(source, 2131296730, "field 'ivTypeCount5'", ImageView.class);
        target.etPriceCount5 = Utils.findRequiredViewAsType(source, 2131296466, "field 'etPriceCount5'", EditText.class);
        target.ivTypeTime5 = Utils.findRequiredViewAsType(source, 2131296736, "field 'ivTypeTime5'", ImageView.class);
        target.etPriceTime5 = Utils.findRequiredViewAsType(source, 2131296471, "field 'etPriceTime5'", EditText.class);
        target.llPrice5 = Utils.findRequiredViewAsType(source, 2131296817, "field 'llPrice5'", LinearLayout.class);
    }

    /**
     * CallSuper requires any subclass override to call this method, so that the fields below are
     * still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copies the reference into a local so this binding can forget the target before the
        // target's own fields are nulled.
        CrearWorkAct target = this.target;
        if (target == null) {
            // Reached on any second call, because the first call sets this.target to null just
            // below.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulls exactly the fields the constructor set, so the activity holds no view references
        // afterwards and reads of these fields yield null.
        target.llDay = null;
        target.flTimeStart = null;
        target.flTimeEnd = null;
        target.etBody = null;
        target.open = null;
        target.tvConfirm = null;
        target.etTag4 = null;
        target.etTag5 = null;
        target.viewTag = null;
        target.ivTypeCount1 = null;
        target.etPriceCount1 = null;
        target.ivTypeTime1 = null;
        target.etPriceTime1 = null;
        target.llPrice1 = null;
        target.ivTypeCount2 = null;
        target.etPriceCount2 = null;
        target.ivTypeTime2 = null;
        target.etPriceTime2 = null;
        target.llPrice2 = null;
        target.ivTypeCount3 = null;
        target.etPriceCount3 = null;
        target.ivTypeTime3 = null;
        target.etPriceTime3 = null;
        target.llPrice3 = null;
        target.ivTypeCount4 = null;
        target.etPriceCount4 = null;
        target.ivTypeTime4 = null;
        target.etPriceTime4 = null;
        target.llPrice4 = null;
        target.ivTypeCount5 = null;
        target.etPriceCount5 = null;
        target.ivTypeTime5 = null;
        target.etPriceTime5 = null;
        target.llPrice5 = null;
    }
}
