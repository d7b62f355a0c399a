/*
 * Hosts a seek bar and an AutoExpandTextView that together act as an index scrubber over a list of
 * section labels. rebuildIndex turns the labels into a SectionList of IndexItem entries,
 * collapsing a single ascending run of A–Z letters into one group when the labels allow it. It
 * stores the result in a TaskHolder and sets the seek bar maximum and the bubble text from it.
 * highlightRange later marks a contiguous range of entries as selected and pushes the new state to
 * the bubble text. rebuildIndex does nothing until recyclerView or pagedView is set, and a change
 * in layout direction triggers a rebuild.
 */
package com.welrovan.select.view;

import app.core.TaskHolder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.s22.launcher.LauncherHandler;
import com.s22launcher.galaxy.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.layout.AppConfig;

import scrubber.IndexItem;
import scrubber.SectionList;
import scrubber.SeekListener;

public class BaseRecyclerViewScrubber extends LinearLayout {
    public RecyclerView recyclerView;
    public PagedView pagedView;
    public int pageSize;
    public TextView label;
    public TaskHolder indexList;
    public int lastIndex;
    /**
     * The same handler instance is handed to the CustomSeekBar in the constructor.
     */
    public final LauncherHandler touchHandler;
    /**
     * Starts at -1, so the first onRtlPropertiesChanged call always differs from it and triggers a
     * rebuild.
     */
    public int layoutDirection;
    public String[] labels;
    public HashMap indexMap;
    public final Context context;
    public final ColorDrawable blankDrawable;
    public final SeekListener seekListener;
    public final SeekBar seekBar;
    public final AutoExpandTextView bubbleText;

    public BaseRecyclerViewScrubber(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.touchHandler = new LauncherHandler(this, 9);
        this.layoutDirection = -1;
        this.labels = new String[0];
        this.indexMap = new HashMap();
        this.context = context;
        // Inflation must come before the findViewById calls below, which look up children of the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.app_select_scrub_layout, this);
        this.blankDrawable = new ColorDrawable(0);
        this.seekListener = new SeekListener(this);
        // The scrubber view must be a CustomSeekBar, because the next statement casts it to hand
        // over touchHandler.
        this.seekBar = (SeekBar) findViewById(R.id.scrubber);
        ((CustomSeekBar) this.seekBar).touchHandler = this.touchHandler;
        this.bubbleText = (AutoExpandTextView) findViewById(R.id.scrubberText);
        this.seekBar.setOnSeekBarChangeListener(this.seekListener);
    }

    public final void highlightRange(int start, int end) {
        TaskHolder holder = this.indexList;
        // Both bounds must be at most the current index size, or nothing changes. The range is
        // inclusive: start 2 and end 4 select entries 2, 3 and 4 and clear all others.
        if (holder != null && start <= holder.size() && end <= this.indexList.size()) {
            for (int j = 0; j < this.indexList.size(); j++) {
                ArrayList sections = (SectionList) this.indexList.extra;
                // extra is null when rebuildIndex found the labels ungroupable; then no selection
                // is applied and the bubble text is left as it is.
                if (sections == null) {
                    return;
                }
                if (sections.get(j) != null) {
                    if (j >= start && j <= end) {
                        ((IndexItem) ((SectionList) this.indexList.extra).get(j)).item.selected = true;
                    } else {
                        ((IndexItem) ((SectionList) this.indexList.extra).get(j)).item.selected = false;
                    }
                }
            }

            // The whole list is sent again so the bubble text reflects every entry's new selected
            // flag.
            this.bubbleText.setHighlights(IndexItem.toSelectItems((SectionList) this.indexList.extra));
        }
    }

    public final void rebuildIndex() {
        if (this.recyclerView == null && this.pagedView == null) {
            return;
        }
        String[] labels = this.labels;
        TaskHolder holder = new TaskHolder(27, null, null);
        SectionList indexedLabels = null;

        // Letters can only be grouped when every label is a single character and the
        // letters appear in ascending order without being split by other labels.
        boolean groupable = true;
        // Counts empty labels and labels that are not one of A–Z.
        int notGroupCnt = 0;
        boolean hasGroup = false;
        int lastLetter = -1;

        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            if (TextUtils.isEmpty(label)) {
                notGroupCnt++;
                continue;
            }
            if (label.length() > 1) {
                groupable = false;
                break;
            }
            // A single-character label outside A–Z, such as "#", is not a letter; it resets
            // lastLetter so a later letter is seen as splitting the run.
            int letterIdx = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(label);
            if (letterIdx < 0) {
                notGroupCnt++;
                lastLetter = -1;
                continue;
            }
            // A letter is accepted only if it is greater than the previous one and the run has not
            // been interrupted. "#", "A", "C" passes; "A", "#", "B" fails because hasGroup is set
            // and lastLetter was reset; "B", "A" fails on order.
            if ((lastLetter == -1 || lastLetter < letterIdx) && (!hasGroup || lastLetter != -1)) {
                lastLetter = letterIdx;
                hasGroup = true;
            } else {
                groupable = false;
                break;
            }
        }

        // With a letter run, notGroupCnt + 26 <= 34 means at most 8 other labels, the same as the
        // first test; without any letters, up to 34 other labels are allowed.
        if (groupable && (notGroupCnt <= 8 || (hasGroup ? notGroupCnt + 26 : notGroupCnt) <= 34)) {
            HashMap letterGroups = new HashMap();
            boolean inGroup = false;
            indexedLabels = new SectionList(labels.length);

            for (int i = 0; i < labels.length; i++) {
                int letterIndex;
                if (TextUtils.isEmpty(labels[i])) {
                    letterIndex = -1;
                } else {
                    letterIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(labels[i]);
                }

                if (letterIndex >= 0) {
                    // Records each letter's alphabet index against its label position; the run is
                    // flushed as one group when a non-letter follows or at the end.
                    letterGroups.put(letterIndex, i);
                    inGroup = true;
                } else {
                    if (inGroup) {
                        IndexItem.addGroup(indexedLabels, letterGroups);
                        inGroup = false;
                    }

                    // Each non-letter label, including empty ones, becomes its own IndexItem
                    // carrying its label position.
                    indexedLabels.add(new IndexItem(labels[i], i));
                }
            }

            if (inGroup) {
                IndexItem.addGroup(indexedLabels, letterGroups);
            }

            if (indexedLabels.size() != 0) {
                int startX;
                for (startX = 0; startX < indexedLabels.size(); startX++) {
                    IndexItem indexItem = (IndexItem) indexedLabels.get(startX);
                    if (indexItem.item.selected) {
                        break;
                    }
                }

                // Each entry's startIndex and endIndex are set to its own position in the
                // SectionList.
                for (startX = 0; startX < indexedLabels.size(); startX++) {
                    ((IndexItem) indexedLabels.get(startX)).startIndex = startX;
                }

                for (startX = indexedLabels.size() - 1; startX >= 0; --startX) {
                    ((IndexItem) indexedLabels.get(startX)).endIndex = startX;
                }
            }
        }

        // When the labels are ungroupable, extra is null; the raw labels are kept in target either
        // way.
        holder.extra = indexedLabels;
        holder.target = labels;
        this.indexList = holder;
        this.bubbleText.setHighlights(IndexItem.toSelectItems(indexedLabels));
        // The seek bar maximum is one less than the holder's size.
        this.seekBar.setMax(this.indexList.size() - 1);
        Drawable bg;
        // The seek_back drawable is used only when AppConfig.useSeekBackground is on and no
        // grouped index was built; otherwise the parent gets the blank ColorDrawable.
        if (!AppConfig.useSeekBackground) {
            bg = this.blankDrawable;
        } else if (this.indexList.extra != null) {
            bg = this.blankDrawable;
        } else {
            bg = getContext().getResources().getDrawable(R.drawable.seek_back, this.context.getTheme());
        }

        ((ViewGroup) this.seekBar.getParent()).setBackgroundDrawable(bg);
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // The new direction is stored only after the rebuild.
        if (this.layoutDirection != layoutDirection) {
            this.rebuildIndex();
            this.layoutDirection = layoutDirection;
        }

    }
}
