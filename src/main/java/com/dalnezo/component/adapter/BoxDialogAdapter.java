/*
 * Supplies a RecyclerView with item views whose layout depends on the style string given at
 * construction: "banner" selects one layout and any other value selects the other. Layout and view
 * ids are looked up by name through DisplayUtil at runtime, so those named resources must exist in
 * the app. Every holder sends taps on its whole item view to one listener shared by the adapter,
 * which can be set or replaced after construction.
 */
package com.dalnezo.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnezo.common.utils.DisplayUtil;

public class BoxDialogAdapter extends RecyclerView.Adapter<BoxDialogAdapter.BoxViewHolder> {

    private OnItemclick onItemclick;
    private Context context;
    private String viewStyle;

    public BoxDialogAdapter(Context context, String viewStyle) {
        this.context = context;
        this.viewStyle = viewStyle;
    }

    @NonNull
    @Override
    public BoxViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // viewStyle must not be null here, or equals throws a NullPointerException, and the match
        // is case-sensitive, so "Banner" gets the other layout.
        if (viewStyle.equals("banner")) {
            view = LayoutInflater.from(context).inflate(DisplayUtil.getLayoutId(context, "adapter_bannercross"), viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(DisplayUtil.getLayoutId(context, "adapter_viewscross"), viewGroup, false);
        }
        return new BoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BoxViewHolder boxViewHolder, int position) {

    }

    // Effectively endless list so the cross-promotion items can scroll without end
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public class BoxViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public BoxViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(DisplayUtil.getFindId(context, "com_box_adapter_icon"));
            textView = itemView.findViewById(DisplayUtil.getFindId(context, "com_box_adapter_down_btn"));
            itemView.setOnClickListener(v -> {
                // Taps made before setOnItemclick is called are ignored, and the callback carries
                // no position.
                if (onItemclick != null) {
                    onItemclick.onClick();
                }
            });
        }
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    public interface OnItemclick {
        void onClick();
    }

}
