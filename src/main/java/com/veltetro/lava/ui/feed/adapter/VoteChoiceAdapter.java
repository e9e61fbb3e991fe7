/*
 * Lists the options of a vote as rows with a checkbox, the option text, and a progress bar with a
 * vote percentage. setOptions replaces the rows, while setExpired and setSelectable change how
 * every row is drawn and rebind them all. setTotalVotes supplies the percentage denominator
 * without rebinding, so it must be called before the rows are next bound. Selection is read back
 * from each VoteOption's own selected flag by getSelectedIds and getSelectedOption. A tap passes
 * the row position and its option to the inherited itemClickListener.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.lava.R;
import com.veltetro.lava.data.VoteOption;

import java.util.ArrayList;
import java.util.List;

public class VoteChoiceAdapter extends BaseRecyclerAdapter {

    Context context;
    LayoutInflater inflater;

    private List<VoteOption> options = new ArrayList<>();
    /**
     * Picks the progress bar drawable and, together with selectable, the checkbox drawable for
     * selected options.
     */
    private boolean expired = false;

    private boolean selectable = false;

    public VoteChoiceAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Copies the options into the adapter's own list; null or empty simply leaves it empty.
     */
    public void setOptions(List<VoteOption> options) {
        if (options == null || options.isEmpty()) {
            this.options.clear();
            notifyDataSetChanged();
            return;
        }

        this.options.clear();


        this.options.addAll(options);

        notifyDataSetChanged();
    }


    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.feed_choice_item_detail,
                parent, false);

        CountryCodeViewHolder holder = new CountryCodeViewHolder(view);
        return holder;
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public void setExpired(boolean expired) {
        this.expired = expired;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * Joins the ids of selected options in list order with commas: options 3 and 7 selected give
     * "3,7".
     */
    public String getSelectedIds() {
        StringBuilder builder = new StringBuilder();
        for (VoteOption option : options) {
            if (option.isSelected()) {
                builder.append(option.getId());
                builder.append(",");
            }
        }

        // Cuts the trailing comma; with nothing selected the result is an empty string.
        if (builder.length() > 0) {
            return builder.substring(0, builder.length() - 1);
        }

        return "";
    }

    /**
     * First selected option in list order, or null when none is selected.
     */
    public VoteOption getSelectedOption() {
        for (VoteOption option : options) {
            if (option.isSelected()) {
                return option;
            }
        }

        return null;
    }

    /**
     * Vote total used as the percentage denominator; while it is 0, every row hides its
     * percentage.
     */
    private long totalVotes;
    public void setTotalVotes(long totalVotes) {
        this.totalVotes = totalVotes;
    }

    class CountryCodeViewHolder extends BaseViewHolder
            implements View.OnClickListener {

        VoteOption option;
        @BindView(R.id.option_percentage)
        ProgressBar optionPercentage;

        @BindView(R.id.select_icon)
        CheckBox selectIcon;

        @BindView(R.id.choice_text)
        TextView choiceText;

        @BindView(R.id.choice_percent)
        TextView choicePercent;

        @BindView(R.id.prgress_top_lay)
        ConstraintLayout prgressTopLay;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            option = options.get(position);

            choiceText.setText(option.getOption_desc());
            choiceText.setSelected(option.isSelected());

            selectIcon.setChecked(option.isSelected());
            // Re-registered on every bind, so the click handler always reads the option bound
            // last.
            setOnClickListener2(this);

            optionPercentage.setVisibility(View.VISIBLE);
            // Expired votes use a separate progress drawable.
            optionPercentage.setProgressDrawable(context.getResources().getDrawable(expired?R.drawable.option_percentage_seekbar_expired:R.drawable.option_percentage_seekbar));

            // When the vote is expired or selectable, a selected option gets
            // ic_choice_selected_disable; every other case uses vote_check_box.
            if (expired || selectable) {
                selectIcon.setButtonDrawable(option.isSelected() ? R.drawable.ic_choice_selected_disable : R.drawable.vote_check_box);
            } else {
                selectIcon.setButtonDrawable(R.drawable.vote_check_box);
            }

            // Percentages show only when both this option's count and the total are positive.
            if (option.getVote_count() > 0 && totalVotes > 0) {
                choicePercent.setVisibility(View.VISIBLE);
                // Rounded share of the total: 1 of 3 votes gives 33, 2 of 3 gives 67; the same
                // value drives the bar and is stored on the option.
                int percent = Math.round(option.getVote_count() * 100 * 1.0f / totalVotes);
                choicePercent.setText(percent + "%");
                optionPercentage.setProgress(percent);
                option.setPercent(percent);
            } else {
                choicePercent.setVisibility(View.INVISIBLE);
                // Reset to 0 so a recycled row does not keep another option's progress.
                optionPercentage.setProgress(0);
            }


        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the row's current place, passed along with the bound
                // option.
                itemClickListener.onItemClick(getAdapterPosition(), option);
            }
        }
    }


}
