/*
 * A Robolectric check that BoxDialogAdapter's style string picks the row layout. "banner" gives a
 * horizontal row and "views" a vertical one, and each holds the icon and download button views
 * looked up by name. A tap on the item view calls the listener set with setOnItemclick.
 */
package com.dalnezo.component.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalnezo.common.utils.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoxDialogAdapterTest {

    @Test
    public void styleChoosesTheRowLayoutAndATapCallsTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        // A one-element array lets the lambda count taps; the count carries across both styles,
        // hence i + 1.
        int[] taps = {0};
        int[] orientations = {LinearLayout.HORIZONTAL, LinearLayout.VERTICAL};
        String[] styles = {"banner", "views"};
        for (int i = 0; i < styles.length; i++) {
            BoxDialogAdapter adapter = new BoxDialogAdapter(context, styles[i]);
            adapter.setOnItemclick(() -> taps[0]++);
            BoxDialogAdapter.BoxViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            assertEquals(orientations[i], ((LinearLayout) holder.itemView).getOrientation());
            assertNotNull(holder.itemView.findViewById(DisplayUtil.getFindId(context, "com_box_adapter_icon")));
            assertNotNull(holder.itemView.findViewById(DisplayUtil.getFindId(context, "com_box_adapter_down_btn")));
            // The click goes to the item view itself, not to the download button.
            holder.itemView.performClick();
            assertEquals(i + 1, taps[0]);
        }
    }
}
