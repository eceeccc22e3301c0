/*
 * Shows a horizontal strip of days and, below it, the chosen day's programs. The day data arrives
 * through success, either before or after the view exists, and whichever comes second calls
 * showToday. showToday picks the day whose date equals today's yyyyMMdd string, or the last day if
 * none does. showDay marks that day, loads its programs and scrolls to the live one. Tapping a
 * replay or live program marks it and broadcasts "PlayAction" locally with it in "data"; a tap on
 * any other program does nothing. Unless "fullScreen" is true, the view slides in.
 */
package com.fenralia.app.newsmodule.fragment.audio.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.nav2.utils.DateUtils;
import com.fenralia.app.newsmodule.R;
import com.torvarex.project.shanshipin.activity.ProgramDataAdapter;
import com.torvarex.project.shanshipin.listadpter.ProgramAdapter;

import java.util.List;

/**
 * The program table of a live channel: a date strip over the chosen day's programs, starting on
 * today with the live program marked. A tap on a past or live program sends "PlayAction" with it.
 * Arguments: "fullScreen" (false: the table slides in) and the item in "data".
 */
public class AudioLiveProgramTable extends Fragment {
    private final ProgramDataAdapter dayAdapter = new ProgramDataAdapter(R.layout.item_program_data2);
    private final ProgramAdapter programAdapter = new ProgramAdapter(R.layout.item_program);
    /**
     * Stays null until success is called; each day's programs hang off its ProgramWeekItem.
     */
    private List<LiveProgramListReciver.ProgramWeekItem> days;
    private RecyclerView dayList;
    private RecyclerView programList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aappfactory_audioliveprogram_popwin_half, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        dayList = view.findViewById(R.id.recyclerView);
        dayList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        dayAdapter.bindToRecyclerView(dayList);
        programList = view.findViewById(R.id.programList);
        programList.setLayoutManager(new LinearLayoutManager(getContext()));
        programAdapter.bindToRecyclerView(programList);
        // Tapping a day only changes the shown day; nothing is played.
        dayAdapter.setOnItemClickListener((adapter, v, position) -> showDay(position));
        programAdapter.setOnItemClickListener((adapter, v, position) -> {
            ProgramListItem item = programAdapter.getItem(position);
            ProgramListItem.GuideItemState state = ProgramListItem.getItemState(item);
            // Only programs that can be heard now or again react to a tap; future programs are
            // ignored.
            if (state == ProgramListItem.GuideItemState.REPLAY || state == ProgramListItem.GuideItemState.LIVE) {
                // The tapped program is marked before the broadcast, so the list shows it selected
                // at once.
                programAdapter.setSelectedIndex(position);
                programAdapter.notifyDataSetChanged();
                Intent intent = new Intent("PlayAction");
                intent.putExtra("data", item);
                // Any receiver registered for "PlayAction" with LocalBroadcastManager, such as
                // LiveReplayBroadcast, gets the program.
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            }
        });
        // Missing arguments count as not full screen, so the table animates in.
        if (getArguments() == null || !getArguments().getBoolean("fullScreen")) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_audio_program_animation));
        }
        // success came before the view existed, so the stored days are shown now.
        if (days != null) {
            showToday();
        }
    }

    public void success(LiveProgramListReciver reciver) {
        days = reciver.programListItems;
        // programList is set only in onViewCreated, so until then the days are just kept.
        if (programList != null) {
            showToday();
        }
    }

    private void showToday() {
        dayAdapter.setNewData(days);
        // The default is the last day, and a day carrying today's date replaces it. For example,
        // with seven days whose fifth carries today's date, this gives index 4; with no match it
        // gives 6.
        int today = days.size() - 1;
        for (int i = 0; i < days.size(); i++) {
            // The comparison is by the exact yyyyMMdd string, and today's date is formatted anew
            // on each pass.
            if (DateUtils.getDateFormatProgram().equals(days.get(i).date)) today = i;
        }
        showDay(today);
    }

    /** Shows the day, in view and marked in the strip, and its programs with the live one marked. */
    private void showDay(int position) {
        dayAdapter.setSelectPosition(position);
        dayAdapter.notifyDataSetChanged();
        dayList.scrollToPosition(position);
        List<ProgramListItem> programs = days.get(position).programList;
        int live = -1;
        for (int i = 0; i < programs.size(); i++) {
            // If several programs are live, the last one wins; live stays -1 when none is.
            if (ProgramListItem.getItemState(programs.get(i)) == ProgramListItem.GuideItemState.LIVE) live = i;
        }
        programAdapter.setSelectedIndex(live);
        programAdapter.setNewData(programs);
        // Without a live program the list starts at the top, since max(-1, 0) is 0.
        programList.scrollToPosition(Math.max(live, 0));
    }
}
