package com.pelnemex.beecut.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnemex.beecut.FakeSurface;
import com.pelnemex.beecut.R;
import com.pelnemex.beecut.TestSupport;
import com.pelnemex.beecut.ui.activity.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest {

    @Test
    public void opensWithMaterialsOptionsDurationAndPreviewFrame() throws Exception {
        VideoEditActivity editor = EditorTestSupport.open(EditorTestSupport.project(), 0, 0).get();
        RecyclerView materials = editor.findViewById(R.id.rv_materials);
        assertEquals(4, materials.getAdapter().getItemCount());
        RecyclerView options = editor.findViewById(R.id.rv_options);
        assertEquals(6, options.getAdapter().getItemCount());
        FakeSurface surface = EditorTestSupport.surface(editor);
        TestSupport.screenshot(editor, "editor-open");
        assertEquals("00:00:09", ((TextView) editor.findViewById(R.id.tv_time_end)).getText().toString());
        assertTrue(surface.framesPosted > 0);
    }
}
