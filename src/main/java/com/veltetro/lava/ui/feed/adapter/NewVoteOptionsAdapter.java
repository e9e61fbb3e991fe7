/*
 * Edits the option list for a new vote as editable rows, kept between minOptions and maxOptions.
 * options holds one string per row. While fewer than maxOptions options exist, it also holds a
 * trailing empty row that acts as the add button, and optionCount counts only the real options.
 * setOptions builds the rows. Each bind attaches a text watcher that writes edits back into
 * options. Icon taps go through addOrRemoveOption, which changes options and optionCount and then
 * rebinds every row.
 */
package com.veltetro.lava.ui.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.ToastUtils;
import com.veltetro.lava.R;
import com.veltetro.lava.base.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NewVoteOptionsAdapter extends BaseRecyclerAdapter {

    private final int maxOptions = 15;
    private final int minOptions = 2;

    private List<String> options = new ArrayList<>();

    /**
     * Tracked separately from options.size(). addOrRemoveOption changes it and setOptions sets
     * it to the number of real option rows.
     */
    private int optionCount = 2;

    LayoutInflater inflater;
    Context context;

    private OptionTextListener optionListener;
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        this.bindItemListeners((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public NewVoteOptionsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    public void setOnItemClickListener(OptionTextListener listener) {
        this.optionListener = listener;
    }

    public void setOptions(List<String> options) {
        this.options.clear();
        if (AppUtils.isNotEmpty(options)) {
            // Copies at most maxOptions entries, then pads with empty strings up to minOptions.
            // For input ["A"] this gives ["A", ""] and optionCount 2, and the add row makes three
            // rows.
            for (int i = 0; i < options.size() && i < maxOptions; i++) {
                this.options.add(options.get(i));
            }

            for (int i = options.size(); i < minOptions; i++) {
                this.options.add("");
            }
            // optionCount is taken before the add row is appended. With fifteen inputs it is 15
            // and no add row follows.
            optionCount = this.options.size();
            // trailing row acts as the "add option" entry
            if (maxOptions > this.options.size())  {
                this.options.add("");
            }
        } else {
            // Null or empty input yields two blank options plus the add row, three rows in all.
            optionCount = minOptions;
            for (int i = 0; i < minOptions; i++) {
                this.options.add("");
            }
            this.options.add("");
        }
        this.notifyDataSetChanged();
    }

    public BaseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.new_vote_option_item, parent, false);
        CountryCodeViewHolder viewHolder = new CountryCodeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindItemListeners(BaseViewHolder holder, int position) {
        super.bindItemListeners(holder, position);
        // Every bind adds another TextWatcher and icon click handler that capture the row's
        // position, and none is removed. Marking the holder non-recyclable keeps it out of the
        // recycled pool.
        holder.setIsRecyclable(false);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    public boolean hasRequiredOptions() {
        // Checks only the first two rows, which setOptions always fills in, so blank later rows do
        // not matter.
        return !TextUtils.isEmpty(options.get(0)) && !TextUtils.isEmpty(options.get(1));
    }

    /**
     * Returns the non-empty row texts in row order. It filters by text alone, not by optionCount,
     * so the blank add row drops out.
     */
    public List<String> getFilledOptions() {
        List<String> result = new ArrayList<>();
        for (String o : options) {
            if (!TextUtils.isEmpty(o)) {
                result.add(o);
            }
        }
        return result;
    }

    class CountryCodeViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.vote_seq)
        ImageView voteSeq;
        @BindView(R.id.vote_text)
        EditText voteText;

        @BindView(R.id.vote_text_add_desc)
        TextView voteTextAddDesc;

        String text;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            text = NewVoteOptionsAdapter.this.options.get(position);
            setOnClickListener2(this);
            voteTextAddDesc.setVisibility(View.GONE);
            voteText.setVisibility(View.VISIBLE);
            voteText.setText(ToastUtils.format(text));
            if (position == 0) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_seq1);
            }
            if (position == 1) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_seq2);
            }
            // Below the limit the last row is the add row: it shows the add icon and description
            // and hides the text field. Otherwise middle rows get the delete icon, and at fifteen
            // options so does row 14. Rows 0 and 1 keep their numbered icons.
            if (optionCount < maxOptions && position == NewVoteOptionsAdapter.this.getItemCount() - 1) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_add);
                voteTextAddDesc.setVisibility(View.VISIBLE);
                voteText.setVisibility(View.GONE);
            } else if (position > 1 && position < NewVoteOptionsAdapter.this.getItemCount() - 1 || optionCount == maxOptions && position == maxOptions - 1) {
                voteSeq.setImageResource(R.drawable.ic_vote_option_del);
            }
            voteSeq.setOnClickListener(view -> addOrRemoveOption(position, view));
            voteText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes each edit straight into options at this row's position, so
                    // getFilledOptions and hasRequiredOptions see typed text without a save step.
                    NewVoteOptionsAdapter.this.options.set(position, voteText.getText().toString());
                    if (optionListener != null) {
                        optionListener.afterOptionTextChage(position, voteText.getText().toString());
                    }
                }
            });
        }

        private void addOrRemoveOption(int position, View view) {
            // Tapping the add row inserts a blank option before it: with 2 options (3 rows) this
            // gives 4 rows and optionCount 3. At 14 options there are already 15 rows, so nothing
            // is inserted and the add row becomes the fifteenth option.
            if (optionCount < maxOptions) {
                if (position == NewVoteOptionsAdapter.this.getItemCount() - 1) {
                    if (NewVoteOptionsAdapter.this.getItemCount() < maxOptions) {
                        NewVoteOptionsAdapter.this.options.add(position, "");
                    }
                    optionCount += 1;
                    NewVoteOptionsAdapter.this.notifyDataSetChanged();
                } else if (position > 1 && position < NewVoteOptionsAdapter.this.getItemCount() - 1) {
                    NewVoteOptionsAdapter.this.options.remove(position);
                    optionCount -= 1;
                    NewVoteOptionsAdapter.this.notifyDataSetChanged();
                }
            } else {
                // At the limit no entry is removed. Lowering optionCount makes the last row render
                // as the add row again, with its text still held in options.
                optionCount -= 1;
                NewVoteOptionsAdapter.this.notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), text);
            }
        }
    }

    public interface OptionTextListener {
        void afterOptionTextChage(int index, String text);
    }

}
