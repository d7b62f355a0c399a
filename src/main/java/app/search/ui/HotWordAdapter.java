package app.search.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.example.search.model.HotWordInfo;
import com.s22launcher.galaxy.launcher.R;

import app.sidebar2.ActionClickListener;
import search.TopSitesCallback;

import java.util.ArrayList;
import java.util.Random;

// Adapter RecyclerView cho danh sách từ khoá nóng trên màn hình tìm kiếm.
// Mỗi ô hiển thị 1 từ khoá với nền hình chữ nhật bo góc và màu ngẫu nhiên,
// có animation phóng to khi xuất hiện và chỉ gắn xử lý click khi có listener.
public final class HotWordAdapter extends RecyclerView.Adapter {
    public ArrayList hotWords;
    public SearchActivity activity;
    public Random random;
    public TopSitesCallback clickListener;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;

    // Bán kính bo góc dùng để vẽ nền Drawable cho mỗi ô từ khoá.
    public float[] radii;

    /**
     * The hotWords list must be set before the adapter is attached, since its size is read
     * directly.
     */
    @Override
    public final int getItemCount() {
        return this.hotWords.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HotWordHolder hotWordHolder_ = new HotWordHolder(LayoutInflater.from(this.activity).inflate(R.layout.hot_word_item, parent, false));
        hotWordHolder_.title = hotWordHolder_.itemView.findViewById(androidx.loader.R.id.title);

        // Tạo nền 2 trạng thái cho từ khoá: pressed/selected dùng màu cột 1, mặc định dùng màu cột 0
        // của một hàng màu chọn ngẫu nhiên trong bảng màu
        int colorIndex = random.nextInt(10);
        // One shape is shared by both drawables. RoundRectShape expects radii to hold 8 values.
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable pressedShape = new ShapeDrawable(roundRectShape);
        pressedShape.getPaint().setColor(Color.parseColor(colors[colorIndex][1]));

        pressedShape.getPaint().setAntiAlias(true);
        ShapeDrawable normalShape = new ShapeDrawable(roundRectShape);
        normalShape.getPaint().setColor(Color.parseColor(colors[colorIndex][0]));
        normalShape.getPaint().setAntiAlias(true);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching state, so the empty state set must stay last
        // as the fallback. Pressed and selected only take effect while the window has focus.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, pressedShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_window_focused}, pressedShape);
        stateListDrawable.addState(new int[]{}, normalShape);
        hotWordHolder_.title.setBackgroundDrawable(stateListDrawable);
        return hotWordHolder_;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HotWordHolder hotWordHolder_ = (HotWordHolder) viewHolder;
        hotWordHolder_.title.setText(((HotWordInfo) this.hotWords.get(position)).word);

        // tạo hiệu ứng animation cho văn bản từ khoá lần lượt từ 0.0 đến 1.0 trên cả hai hướng
        TextView textView_ = hotWordHolder_.title;
        // The fields are overwritten on every bind, so they only refer to the last bound item's
        // animators.
        this.scaleXAnimator = ObjectAnimator.ofFloat(textView_, "scaleX", 0.0f, 1.0f, 1.0f);
        this.scaleYAnimator = ObjectAnimator.ofFloat(textView_, "scaleY", 0.0f, 1.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(this.scaleXAnimator).with(this.scaleYAnimator);
        // Later positions animate longer, e.g. position 0 takes 350 ms and position 3 takes 590
        // ms.
        animatorSet.setDuration((long) (position * 80 + 350));
        animatorSet.start();
        // With no listener nothing is set and nothing is cleared, so a recycled holder keeps any
        // listener it had before.
        if (this.clickListener != null) {
            hotWordHolder_.itemView.setOnClickListener(new ActionClickListener(1, this, hotWordHolder_));
        }
    }

    public String[][] colors;

}
