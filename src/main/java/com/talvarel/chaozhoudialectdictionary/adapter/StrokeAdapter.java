/*
 * Binds a flat list of index entries to a RecyclerView, where an entry whose name and pinyin are
 * the same object is a section header and any other entry is a tappable item. getItemViewType
 * picks the type, inflateViewHolder picks the layout for it, and both layouts must have a TextView
 * as their root. Tapping an item opens the search screen with the item's name under the "bihuashu"
 * key.
 */
package com.talvarel.chaozhoudialectdictionary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvarel.chaozhoudialectdictionary.R;
import com.talvarel.chaozhoudialectdictionary.SearchActivity;
import com.talvarel.chaozhoudialectdictionary.model.IndexBean;

import java.util.List;

public class StrokeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<IndexBean> items;
    private LayoutInflater inflater;
    private String keyword = "";
    private int offset = 0;

    public StrokeAdapter(Context context, List<IndexBean> items) {

        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }
    /**
     * All seven search keys are sent; only "bihuashu" carries str, the rest are empty strings.
     */
    private void startSearch(String str) {
        Intent intent=new Intent();
        intent.setClass(context, SearchActivity.class);

        Bundle bundle=new Bundle();
        bundle.putString("keyword", "");
        bundle.putString("bihuashu", str);
        bundle.putString("bushou", "");
        bundle.putString("chaopin", "");
        bundle.putString("hanpin", "");
        bundle.putString("chaopinyindiao", "");
        bundle.putString("hanpinyindiao", "");
        intent.putExtras(bundle);
        // Starts the activity from the context given to the constructor.
        context.startActivity(intent);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the first position whose name and pinyin are both the very object passed in,
     * compared with ==, or -1; an equal string built elsewhere does not match.
     */
    public int findPosition(String name) {
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).pinyin == name && items.get(i).name == name) {
                return i;
            }
        }
        return -1;
    }
    public StrokeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        // Type 0 is a header and gets the header layout; every other type gets the item layout.
        if (viewType == 0) {
            itemView = inflater.inflate(R.layout.item_contacts_head, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.item_contacts_item, parent, false);
        }

        return new StrokeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StrokeViewHolder strokeHolder = (StrokeViewHolder) holder;
        bindItem(strokeHolder, position);
    }

    public void bindItem(StrokeViewHolder holder, final int position) {

        holder.textView.setText(items.get(position).name);
        // Only items get a click listener; headers are never searchable.
        if(items.get(position).name != items.get(position).pinyin){
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is fixed at bind time and the list is read at that index when
                    // clicked.
                    startSearch(items.get(position).name);
                }
            });
        }

    }

    // 0：标题项，1：普通条目
    @Override
    public int getItemViewType(int position) {
        // Header when name and pinyin are the same reference, so a header entry must share one
        // string object for both fields.
        return items.get(position).name == items.get(position).pinyin ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    static class StrokeViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public StrokeViewHolder(View itemView) {

            super(itemView);

            // The cast requires the inflated root view to be a TextView.
            textView = (TextView) itemView;
        }
    }


}
