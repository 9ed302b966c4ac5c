/*
 * Tests that OcrResultProAdapter writes an edit in a row's value field back into that row's
 * ItemBean and nowhere else. The list is measured and laid out by hand at 1080x1920 so view
 * holders exist; rebinding a row and binding a holder outside the list check that edits follow the
 * holder's adapter position.
 */
package com.alrodor.identity.ocr.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OcrResultProAdapterTest {

    @Test
    public void formEditsGoBackIntoTheirRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ItemBean> rows = new ArrayList<>();
        rows.add(new ItemBean("name", "SITI"));
        rows.add(new ItemBean("idNumber", "880101"));
        OcrResultProAdapter adapter = new OcrResultProAdapter(rows);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(0, 0);
        // measure(0, 0) passes unspecified specs; the explicit layout then creates holders for
        // both rows.
        list.layout(0, 0, 1080, 1920);

        OcrResultProAdapter.MViewHolder second = (OcrResultProAdapter.MViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("idNumber", second.identity_ocr_title_view.getText().toString());
        // binding the row again (as a recycled holder is) leaves one watcher writing to its row
        adapter.onBindViewHolder(second, 1);
        second.identity_ocr_result_page_id_value.setText("880101-14-5566");
        // getDataList maps each title to its current value, so the edit appears under "idNumber"
        // while row 0 keeps "SITI".
        assertEquals("880101-14-5566", adapter.getDataList().get("idNumber"));
        assertEquals("SITI", rows.get(0).value);

        // a holder out of the list has no position: its edit is dropped, not written at -1
        OcrResultProAdapter.MViewHolder loose = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(loose, 0);
        loose.identity_ocr_result_page_id_value.setText("X");
        assertEquals("SITI", rows.get(0).value);

        // setEditEnable(false) takes effect at the next bind, which disables the value field.
        adapter.setEditEnable(false);
        adapter.onBindViewHolder(loose, 0);
        assertFalse(loose.identity_ocr_result_page_id_value.isEnabled());
    }
}
