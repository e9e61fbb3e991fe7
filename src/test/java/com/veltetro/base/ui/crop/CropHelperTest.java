package com.veltetro.base.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropHelperTest {

    @Test
    public void squareOnlyWhenAskedAndOutputReadBackFromEitherPlace() {
        Uri source = Uri.parse("file:///tmp/in.jpg");
        Uri destination = Uri.parse("file:///tmp/cropped");

        Intent free = CropHelper.of(source, destination).withDefaults().getIntent();
        assertFalse(free.hasExtra("aspectX"));
        Intent square = CropHelper.of(source, destination).asSquare().getIntent();
        assertEquals(1, square.getIntExtra("aspectX", 0));
        assertEquals(destination, square.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A cropper that answers with the output as extra, one that answers with data only.
        assertEquals(destination, CropHelper.getOutput(new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination)));
        assertEquals(destination, CropHelper.getOutputUri(new Intent().setData(destination)));
        assertNull(CropHelper.getCropResult(null));
    }
}
