/*
 * Lists the picked media in a RecyclerView. Each row loads the file at the item's real path with
 * Glide. It shows the uploaded text once the item's state is set, otherwise its progress as a
 * percentage when above zero. Its delete button passes the item to the OnDeleteListener.
 * setSelectList replaces the whole list and refreshes every row. getSelectList returns that same
 * list object, so changes made to it show only after a refresh.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener;
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The picked images and videos: each with its upload progress and a button that removes it. */
public class BaoLiaoAdapter extends RecyclerView.Adapter<BaoLiaoAdapter.Holder> {
    private final Context context;
    private final OnDeleteListener deleteListener;
    /**
     * The list starts empty, so the adapter shows nothing before one is set.
     */
    private List<LocalMediaWithState> selectList = new ArrayList<>();

    public BaoLiaoAdapter(Context context, OnDeleteListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }

    public List<LocalMediaWithState> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<LocalMediaWithState> selectList) {
        this.selectList = selectList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ask_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LocalMediaWithState item = selectList.get(position);
        Glide.with(context).load(new File(item.getLocalMedia().getRealPath())).into(holder.image);
        // For example, an item not yet uploaded with progress 37 shows "37%", and with progress 0
        // it shows nothing.
        holder.progress.setText(item.isState() ? context.getString(R.string.ask_uploaded)
                : item.getProgress() > 0 ? item.getProgress() + "%" : "");
        // The listener gets the item bound here rather than a position.
        holder.delete.setOnClickListener(v -> deleteListener.onDelete(item));
    }

    @Override
    public int getItemCount() {
        return selectList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView progress;
        final View delete;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ask_media_image);
            progress = view.findViewById(R.id.ask_media_progress);
            delete = view.findViewById(R.id.ask_media_delete);
        }
    }
}
