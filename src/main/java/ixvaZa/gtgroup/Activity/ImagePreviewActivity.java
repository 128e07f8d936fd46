/*
 * Opens the library's GPreviewActivity under this package's name, adding no behaviour of its own.
 */
package ixvaZa.gtgroup.Activity;

import android.os.Bundle;

import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewActivity;

public class ImagePreviewActivity extends GPreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
