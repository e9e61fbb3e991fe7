package com.veltetro.lava.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.lava.R;
import com.veltetro.lava.base.view.IconTextBtn;
import com.veltetro.lava.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCImageView;

public class SubjectAdapter$FunSubjectViewHolder_ViewBinding implements Unbinder {
    private SubjectAdapter.FunSubjectViewHolder target;

    @UiThread
    public SubjectAdapter$FunSubjectViewHolder_ViewBinding(SubjectAdapter.FunSubjectViewHolder target,
                                                           View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type; the string names
        // the field in the error.
        target.circleCardHead = Utils.findRequiredViewAsType(source, R.id.circle_card_head, "field 'circleCardHead'", FCImageView.class);
        target.circleCardDesc = Utils.findRequiredViewAsType(source, R.id.circle_card_desc, "field 'circleCardDesc'", TextView.class);
        target.starHongbao = Utils.findRequiredViewAsType(source, R.id.star_hongbao, "field 'starHongbao'", IconTextBtn.class);
        target.circleCardPilelayout = Utils.findRequiredViewAsType(source, R.id.circle_card_pilelayout, "field 'circleCardPilelayout'", PileLayout.class);
        target.circleCardJoined = Utils.findRequiredViewAsType(source, R.id.circle_card_joined, "field 'circleCardJoined'", TextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.del = Utils.findRequiredViewAsType(source, R.id.del, "field 'del'", ImageView.class);
        target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", ImageView.class);
        target.toolLay = Utils.findRequiredViewAsType(source, R.id.tool_lay, "field 'toolLay'", LinearLayout.class);
    }

    /**
     * Subclasses that override this must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        SubjectAdapter.FunSubjectViewHolder target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the item views.
        target.circleCardHead = null;
        target.circleCardDesc = null;
        target.starHongbao = null;
        target.circleCardPilelayout = null;
        target.circleCardJoined = null;
        target.relativeLayout = null;
        target.del = null;
        target.sort = null;
        target.toolLay = null;
    }
}
